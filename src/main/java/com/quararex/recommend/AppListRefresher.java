/*
 * Flushes DownloadHelper's downloads, then re-posts the manager's listRefreshTask on mainHandler
 * after 400 ms, which makes it a repeating loop.
 */
package com.quararex.recommend;

import com.quararex.recommend.task2.DownloadHelper;

final class AppListRefresher implements Runnable {
    final RecommendManager outer;

    AppListRefresher(RecommendManager recommendManager) {
        this.outer = recommendManager;
    }

    @Override
    public final void run() {
        DownloadHelper.flushDownloads();
        this.outer.mainHandler.postDelayed(this.outer.listRefreshTask, 400);
    }
}
