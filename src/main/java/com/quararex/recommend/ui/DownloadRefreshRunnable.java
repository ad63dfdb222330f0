/*
 * Polling task that sends message 0 to the download screen's handler and then reposts itself, so
 * it repeats every 2000 ms for as long as it stays posted.
 */
package com.quararex.recommend.ui;

final class DownloadRefreshRunnable implements Runnable {

    final DownloadActivity activity;

    DownloadRefreshRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        activity.handler.postDelayed(this, 2000L);
    }

}
