/*
 * Pull-to-refresh callback for the app list: each pull forces a fresh list fetch with the
 * application context, passing the activity alongside.
 */
package com.quararex.recommend.ui;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.listview.OnRefreshListener;

final class AppListRefreshListener implements OnRefreshListener {

    final AppListActivity activity;

    AppListRefreshListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        RecommendManager.forceRefreshAppList(activity.getApplicationContext(), activity);
    }

}
