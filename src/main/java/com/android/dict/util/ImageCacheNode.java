/*
 * Keeps a singly linked list of bitmaps keyed by string. The public constructor makes a head node
 * with isHead set, and entries hang after it, so every method is meant to be called on that head.
 * put appends at the tail, so entries stay in insertion order, oldest first. evictExpired trims
 * old entries from the front and returns the total size of the entries that remain. get, remove
 * and removeFirst walk the list from the first non-head node, and the removals also drop the
 * bitmap reference of the unlinked node.
 */
package com.android.dict.util;

import android.graphics.Bitmap;

public final class ImageCacheNode
{
    private static final String TAG = "NetWorkImageView.LinkedListNode";
    private Bitmap bitmap;
    private boolean isHead;
    private String key;
    private ImageCacheNode next;
    /**
     * Caller-supplied weight of the entry, summed by evictExpired. The code imposes no unit.
     */
    private int size;
    /**
     * Creation time in milliseconds. Because put always appends, timestamps normally rise along
     * the list, and eviction relies on this.
     */
    private long timestamp;

    public ImageCacheNode()
    {
        this.isHead = true;
    }

    private ImageCacheNode(String key, Bitmap bitmap, int size)
    {
        this.next = null;
        this.key = key;
        this.bitmap = bitmap;
        this.timestamp = System.currentTimeMillis();
        this.isHead = false;
        this.size = size;
    }

    /**
     * Totals the size of every entry after the head, the same loop evictExpired runs after
     * trimming.
     */
    private int sumSizes()
    {
        int sum = 0;
        ImageCacheNode node = firstNode();
        while (node != null)
        {
            sum += node.size;
            node = node.next;
        }
        return sum;
    }

    // First node that is not a head node
    private ImageCacheNode firstNode()
    {
        // Starts at this node, so calling it on an entry node returns that node itself.
        ImageCacheNode local = this;
        while(true)
        {
            if ((local == null) || (!local.isHead))
                return local;
            local = local.next;
        }
    }
    private ImageCacheNode lastNode()
    {
        ImageCacheNode local = this;
        while(true)
        {
            if(local.next == null)
                return local;
            local = local.next;
        }
    }

    /**
     * Removes entries from the front until it finds one younger than the given age, then sums the
     * sizes of the rest. Example with age 60000: entries aged 90 s, 70 s and 10 s lose the first
     * two, and the third one's size is returned.
     */
    public final int evictExpired(long milliSeconds)
    {
        int sum = 0;
        long nowtime = System.currentTimeMillis();
        while(true)
        {
            ImageCacheNode node = firstNode();
            if ((node == null) || (nowtime - node.timestamp < milliSeconds))
                break;
            removeFirst();
        }
        ImageCacheNode node = firstNode();
        while (node != null)
        {
            sum += node.size;
            node = node.next;
        }
        return sum;
    }

    /**
     * Linear scan in which the first matching key wins. put does not reject duplicate keys, so a
     * later entry with the same key is hidden. A null key throws from equals.
     */
    public final Bitmap get(String key)
    {
        ImageCacheNode node = firstNode();
        do
        {
            if(node==null)
                return null;
            if(key.equals(node.key))
                return node.bitmap;
            node = node.next;
        }
        while (node != null);
        return null;
    }

    public final void removeFirst()
    {
        ImageCacheNode first = firstNode();
        if (first != null)
        {
            // Rewires this node's next pointer, so this is correct only when called on the head,
            // whose next is the first entry.
            next = first.next;
            if (first.bitmap != null)
            {
                first.bitmap = null;
            }
        }
    }

    public final void put(String key, Bitmap bitmap, int size)
    {
        // O(n) walk to the tail on every insert. No duplicate check is made.
        ImageCacheNode newNode = new ImageCacheNode(key, bitmap, size);
        ImageCacheNode node = lastNode();
        node.next = newNode;
    }
    
    public final void remove(String key)
    {
        // prev starts at the head, so removing the first entry rewires the head's next pointer.
        ImageCacheNode prev = this;
        if (firstNode() != null)
        {
            ImageCacheNode current = firstNode();
            String currentKey;
            ImageCacheNode node;
            do
            {
                currentKey = current.key;
                if (key.equals(currentKey))
                {
                    // Only the first matching entry is unlinked, and the method returns at once.
                    prev.next = current.next;
                    if (current.bitmap != null)
                    {
                        current.bitmap = null;
                    }
                    return;
                }
                node = current.next;
                prev = current;
                current = node;
            }
            while (node != null);
        }
    }
}
