/*
 * Background job for the app list screen that sends the action log, app info and client info, then
 * refreshes the app name list, passing the activity to each call.
 */
package com.quararex.recommend.ui;

import android.content.Context;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.config.RecommendConfig;

final class AppListLoaderRunnable implements Runnable {

    final AppListActivity activity;

    AppListLoaderRunnable(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The context comes from the shared config singleton, not from the activity.
        Context context = RecommendConfig.getInstance().getContext();
        RecommendManager.uploadActionLog(context, activity);
        RecommendManager.uploadAppInfo(context, activity);
        RecommendManager.uploadClientInfo(context, activity);
        RecommendManager.refreshAppNameList(context, activity);
    }
}
