/*
 * Handler for the download screen that redraws the list adapter on each message, whatever its
 * code, and skips the redraw while no adapter is set.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {

    final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }

}
