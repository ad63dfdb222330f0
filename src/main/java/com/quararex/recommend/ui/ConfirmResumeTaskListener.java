/*
 * Dialog button handler that marks one download task as paused with status 3, the same values
 * ResumeAllTasksListener sets for each task; nothing is saved here.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;

import com.quararex.recommend.model.DownloadTask;

final class ConfirmResumeTaskListener implements DialogInterface.OnClickListener {

    final DownloadActivity activity;
    final DownloadTask task;

    ConfirmResumeTaskListener(DownloadActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        task.paused = true;
        task.status = 3;
    }

}
