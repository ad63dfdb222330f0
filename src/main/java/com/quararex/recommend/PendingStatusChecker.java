/*
 * A repeating check on the manager's timerHandler that re-posts statusCheckTask at the end of
 * every path. If connected on Wi-Fi with a non-empty notifications list whose countDownloading()
 * is above zero, each status-2 task is moved to status 5, marked resumable and cancelled.
 * DownloadHelper then starts its pending work and the check re-posts with the long delay. Every
 * other case re-posts after 3600000 ms, which is one hour.
 */
package com.quararex.recommend;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.task2.DownloadHelper;

final class PendingStatusChecker implements Runnable {
    final RecommendManager outer;

    PendingStatusChecker(RecommendManager recommendManager) {
        this.outer = recommendManager;
    }

    @Override
    public final void run() {
        if (!ConnectionState.isConnected()) {
            this.outer.timerHandler.postDelayed(this.outer.statusCheckTask, 3600000);
        } else if (ConnectionState.isWifi()) {
            TaskList list = RecommendConfig.getInstance().notifications;
            if (list == null || list.size() == 0) {
                this.outer.timerHandler.postDelayed(this.outer.statusCheckTask, 3600000);
            } else if (list.countDownloading() == 0) {
                this.outer.timerHandler.postDelayed(this.outer.statusCheckTask, 3600000);
            } else {
                for (int search = 0; search < list.size(); search++) {
                    DownloadTask tmp = list.get(search);
                    if (tmp != null && tmp.status == 2) {
                        tmp.resumable = true;
                        tmp.cancelled = true;
                        tmp.status = 5;
                    }
                }
                DownloadHelper.getInstance().runPending();
                // 7200000000 ms is 2000 hours. Because resume removes statusCheckTask and re-posts
                // it at 60 s, a resume call replaces this delay.
                this.outer.timerHandler.postDelayed(this.outer.statusCheckTask, 7200000000L);
            }
        } else {
            this.outer.timerHandler.postDelayed(this.outer.statusCheckTask, 3600000);
        }
    }
}
