/*
 * Thread-safe in-memory bitmap store that sizes entries by estimated pixel bytes. Every access to
 * the ImageCacheNode goes through one ReentrantLock: get and put wait for it, while tryGet and
 * tryRemove give up at once when another thread holds it. put refuses bitmaps over 60% of maxSize
 * and removes entries from the front until the new one fits.
 */
package com.android.dict.util;

import android.graphics.Bitmap;

import java.util.concurrent.locks.ReentrantLock;

public final class BitmapCache {
  /**
   * Share of maxSize one bitmap may take; with maxSize 1,000,000 any bitmap over 600,000 bytes is
   * never stored.
   */
  private static double MAX_ENTRY_RATIO = 0.6;
  private String cacheName;
  private int initialCapacity;
  private ReentrantLock lock;
  private ImageCacheNode memory;
  private int maxSize;

  public BitmapCache(String name, int maxSize, int initialCapacity) {
    cacheName = "General_Cache";

    if (name != null && name.length() > 0)
      cacheName = name;

    this.maxSize = maxSize;
    this.initialCapacity = initialCapacity;
    lock = new ReentrantLock();
    memory = new ImageCacheNode();
  }

  /**
   * Estimates bytes as width times height times bytes per pixel: 2 for RGB_565 and ARGB_4444, 4
   * for ARGB_8888, and 1 for any other config, so a 100x50 ARGB_8888 bitmap gives 20,000.
   */
  private static int sizeOf(Bitmap bitmap) {
    if (bitmap == null)
      return 0;

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int pixSize = 1;

    if (Bitmap.Config.RGB_565.equals(bitmap.getConfig()) ||
        Bitmap.Config.ARGB_4444.equals(bitmap.getConfig())) {
      pixSize = 2;
    }
    else if (Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
      pixSize = 4;
    }

    return width * height * pixSize;
  }

  private void removeEntry(String Key) {
    lock.lock();

    try {
      memory.remove(Key);
    }
    finally {
      lock.unlock();
    }
  }

  public final Bitmap get(String Key) {
    lock.lock();

    try {
      return memory.get(Key);
    }
    finally {
      lock.unlock();
    }
  }

  public final void put(String Key, Bitmap bm) {
    if (Key == null || "".equals(Key))
      return;

    if (bm == null)
      return;

    lock.lock();

    try {
      int bitmapLength = sizeOf(bm);

      if (bitmapLength > (double)maxSize * MAX_ENTRY_RATIO)
        return;

      // Removes first entries one at a time while the figure returned by evictExpired plus the new
      // bitmap's size still exceeds maxSize.
      while (memory.evictExpired(initialCapacity) + bitmapLength > maxSize)
        memory.removeFirst();

      memory.put(Key, bm, sizeOf(bm));
    } finally {
      lock.unlock();
    }
  }

  public final Bitmap tryGet(String Key) {
    if (!lock.tryLock()) {
      return null;
    }
    try {
      return memory.get(Key);
    } finally {
      lock.unlock();
    }
  }

  public final void tryRemove(String Key) {
    if (lock.tryLock())
      try {
        memory.remove(Key);
      } finally {
        lock.unlock();
      }
  }
}
