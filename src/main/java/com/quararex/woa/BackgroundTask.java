/*
 * An AsyncTask bound to a context; constructing one clears the shared static enabled flag, and its
 * background step does no work and returns null.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

public final class BackgroundTask extends AsyncTask {

    public static boolean enabled = false;

    private Context context = null;

    public BackgroundTask(Context context) {
        enabled = false;
        this.context = context;
    }

    private static String getName() {
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] v) {
        return null;
    }
}
