/*
 * Handler that tells the app list's adapter to redraw on every incoming message, whatever its what
 * code; until an adapter exists, a message gets only the base handling.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

final class AppListHandler extends Handler {

    final AppListActivity activity;

    AppListHandler(AppListActivity activity) {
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
