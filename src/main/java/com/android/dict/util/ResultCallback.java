package com.android.dict.util;

import android.os.Bundle;

/**
 * Receives a result code and an optional Bundle.
 */
public interface ResultCallback {
    /**
     * Delivers a result.
     * 
     * @param resultCode
     *            Result code
     * @param result
     *            Returned result (if any)
     */
    public void onResult(int resultCode, Bundle result);
}
