package com.android.dict.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 理论上等价于HashMap&lt;K,java.util.concurrent.locks.ReentrantLock&gt;,K引用未被回收的锁。
 * 多个线程申请相同K锁时，只有一个线程获得此锁，其它的都在此锁释放后竞争；每次申请时K引用计数加1，释放锁后K引用计数减1，为0时清除K引用并回收锁对象以供复用。
 */
public final class KeyLockManager implements ObjectQueue {
  /**
   * Entries here have refCount 0 and no key maps to them; acquireLock reuses them before
   * allocating a new one.
   */
  private LinkedList idleLocks = new LinkedList();  //空闲的entry,没有被任何key引用
  private HashMap lockMap = new HashMap(); //key 与锁的关联

  /**
   * Drops one reference to key and returns its lock, or null when no thread holds a reference. At
   * zero the entry leaves the map and goes back to the idle list.
   */
  private ReentrantLock releaseLock(Object key) {
    synchronized (lockMap) {
      LockEntry entry = (LockEntry)lockMap.get(key);

      if (entry == null)
        return null;

      entry.refCount--;

      if (entry.refCount == 0) {
        lockMap.remove(key);
        idleLocks.offer(entry);
      }

      return entry.lock;
    }
  }

  /**
   * Looks up or creates the entry for key under the map monitor and counts one more reference.
   * A caller that gets the lock balances this with releaseLock through remove; one that does not
   * releases it at once.
   */
  private ReentrantLock acquireLock(Object key) {
    synchronized (lockMap) {
      LockEntry entry = (LockEntry)lockMap.get(key);

      if (entry == null) {
        // An idle entry is reused so a steady stream of distinct keys does not allocate a new
        // ReentrantLock each time.
        entry = (LockEntry)idleLocks.poll();

        if (entry == null)
          entry = new LockEntry();

        lockMap.put(key, entry);
      }

      entry.refCount++;
      return entry.lock;
    }
  }

  @Override
  public final void add(Object key) {
    // Blocks until the per-key lock is held; other threads with an equal key wait here.
    acquireLock(key).lock();
  }

  @Override
  public final boolean offer(Object key, long timeout, TimeUnit unit) throws InterruptedException {
    // Returns false on timeout, giving back the reference taken by acquireLock.
    boolean locked = false;
    try {
      locked = acquireLock(key).tryLock(timeout, unit);
    } finally {
      if (!locked)
        releaseLock(key);
    }
    return locked;
  }

  @Override
  public final void put(Object key) throws InterruptedException {
    boolean locked = false;
    try {
      acquireLock(key).lockInterruptibly();
      locked = true;
    } finally {
      if (!locked)
        releaseLock(key);
    }
  }

  @Override
  public final boolean contains(Object key) {
    // Non-blocking attempt; a true result means the caller now holds the per-key lock.
    if (acquireLock(key).tryLock())
      return true;
    releaseLock(key);
    return false;
  }

  @Override
  public final void remove(Object key) {
    // The reference count drops before unlock, so a waiting thread may already hold a counted
    // reference to this same entry.
    ReentrantLock lock = releaseLock(key);

    // No entry for key means nothing was acquired for it.
    if (lock == null)
      throw new IllegalMonitorStateException();

    lock.unlock();
  }
}
