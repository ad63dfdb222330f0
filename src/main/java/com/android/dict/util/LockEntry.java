/*
 * Pairs a ReentrantLock with the number of KeyLockManager callers that hold or await it for one
 * key.
 */
package com.android.dict.util;

import java.util.concurrent.locks.ReentrantLock;

final class LockEntry {
  ReentrantLock lock;   //线程锁

  int refCount; //ReentrantLock引用计数

  LockEntry() {
    lock = new ReentrantLock();
    refCount = 0;
  }
};
