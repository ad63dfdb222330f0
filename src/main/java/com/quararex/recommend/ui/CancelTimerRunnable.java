/*
 * Timed task that hides the download screen's toast, if one is showing, and then clears the
 * activity's reference to it.
 */
package com.quararex.recommend.ui;

final class CancelTimerRunnable implements Runnable {

    final DownloadActivity activity;

    CancelTimerRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
            activity.clearToast();
        }
    }

}
