/*
 * Interface through which a loaded bitmap is handed back to the caller.
 */
package com.quararex.a.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
