/*
 * Dialog button handler that pauses each eligible task in the shared notification list: it stops
 * any running request for the task, sets paused with status 3, and saves the task.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;

import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.task.RequestTask;
import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.TaskList;

final class ResumeAllTasksListener implements DialogInterface.OnClickListener {

    final DownloadActivity activity;

    ResumeAllTasksListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        TaskList list = RecommendConfig.getInstance().notifications;
        for (int index = 0; index < list.size(); index++) {
            DownloadTask task = list.get(index);

            // Null tasks and tasks with status 1, 2, 4 or 7 are left unchanged; for example, a
            // task at status 5 is paused and one at status 2 is not.
            if (task == null || task.status == 1 || task.status == 2 || task.status == 7
                    || task.status == 4) {
                continue;
            }

			if (task != null) {
                // The running request is looked up by task id; if none is running, there is
                // nothing to cancel.
                RequestTask requestTask = RequestQueue.getInstance().getRunning(task.id);
                if (requestTask != null) {
                    requestTask.cancelTask();
                }

                task.paused = true;
                task.status = 3;
                AppDbHelper dbHelper = RecommendConfig.getInstance().getDatabase();
                // Without a database the change stays in memory only.
                if (dbHelper != null) {
                    dbHelper.saveDownloaded(task);
                }
            }
        }
    }

}
