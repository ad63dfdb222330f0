/*
 * Failure step for the app list: it shows the message HttpRequester maps the error code to, ends
 * the pull-to-refresh state and logs a failed open.
 */
package com.quararex.recommend.ui;

import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.stat.StatLogger;

final class ListErrorRunnable implements Runnable {

    final AppListActivity activity;
    final Integer errorCode;

    ListErrorRunnable(AppListActivity activity, Integer errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // A null errorCode throws here when it is unboxed.
        activity.showError(HttpRequester.getErrorMessage(errorCode.intValue()));
        activity.listView.onRefreshComplete();
        StatLogger.logEvent("open_listFailed");
    }

}
