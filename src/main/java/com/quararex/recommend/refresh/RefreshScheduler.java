package com.quararex.recommend.refresh;

import android.os.Handler;

/**
 * Runs {@link RefreshTask} on an Android Handler. The task posts itself
 * again after each run, so once started it repeats at a fixed interval.
 */
public final class RefreshScheduler {

    /**
     * The Handler is created with no Looper argument, so it binds to the thread that first loads
     * this class, and every run of the task happens on that thread.
     */
    Handler handler = new Handler();

    /**
     * This is the Runnable that RefreshTask posts again after each run; start() keeps one chain
     * of it.
     */
    Runnable refreshTask = new RefreshTask(this);

    private static RefreshScheduler instance = new RefreshScheduler();

    private RefreshScheduler() {
    }

    public static RefreshScheduler getInstance() {
        return instance;
    }

    /**
     * Posts the refresh task to the handler.
     */
    public final void start() {
        // A chain already posted is removed first, so calling this again keeps one chain.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }
}
