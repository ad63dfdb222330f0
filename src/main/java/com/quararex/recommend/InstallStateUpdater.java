/*
 * Runs once each time it is posted and never re-posts itself. On a connected Wi-Fi network, every
 * task in the config's notifications list with status 3 is moved to status 5, marked resumable and
 * not cancelled. It does nothing when offline or off Wi-Fi, when the list is null or empty, or
 * when the list's countCompleted() returns 0.
 */
package com.quararex.recommend;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.TaskList;

public final class InstallStateUpdater implements Runnable {
    final RecommendManager outer;

    public InstallStateUpdater(RecommendManager recommendManager) {
        this.outer = recommendManager;
    }

    @Override
    public final void run() {
        if (ConnectionState.isConnected() && ConnectionState.isWifi()) {
            TaskList list = RecommendConfig.getInstance().notifications;
            if (list != null && list.size() != 0) {
                if (list.countCompleted() == 0) {
                    return;
                }
                for (int search = 0; search < list.size(); search++) {
                    DownloadTask dTask = list.get(search);
                    if (dTask != null && dTask.status == 3) {
                        dTask.resumable = true;
                        dTask.cancelled = false;
                        dTask.status = 5;
                    }
                }
            }
        }
    }
}
