/*
 * Success step for the app list: it redraws the list, then ends the pull-to-refresh state.
 */
package com.quararex.recommend.ui;

final class ListLoadedRunnable implements Runnable {

    final AppListActivity activity;

    ListLoadedRunnable(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshList();
        activity.listView.onRefreshComplete();
    }

}
