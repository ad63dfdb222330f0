/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.android.dict.util;

public interface OnFinishListener {
   public abstract void onFinish();
}
