/*
 * Declares one no-argument hook that implementers run once work has finished.
 */
package com.android.dict.util;

public abstract interface Callback
{
    public abstract void onFinished();
}
