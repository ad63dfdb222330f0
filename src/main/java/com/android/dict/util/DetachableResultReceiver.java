/*
 * A ResultReceiver on a Handler that holds an OnFinishListener delegate; both construction and
 * setDelegate are private.
 */
package com.android.dict.util;

import android.os.Handler;
import android.os.ResultReceiver;

public class DetachableResultReceiver extends ResultReceiver {
    private OnFinishListener mDelegate;

    private DetachableResultReceiver(Handler handler) {
        super(handler);
    }

    private void setDelegate(OnFinishListener delegate) {
        mDelegate = delegate;
    }
}
