/*
 * A queue contract for untyped items: add, a blocking put, a timed offer that reports success, a
 * membership test and removal.
 */
package com.android.dict.util;

import java.util.concurrent.TimeUnit;

public interface ObjectQueue {

    /**
     * 加入队列
     */
	public void add(Object item);

    /**
     * 插入队列
     */
	public void put(Object item) throws InterruptedException;

	public boolean offer (Object  item, long timeoutMillis, TimeUnit unit) throws InterruptedException;

    /**
     * 队列中是否包含Item
     */
    public boolean contains(Object item);

    /**
     * 队列移除Item
     */
    public void remove(Object item);

}
