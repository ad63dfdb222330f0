/*
 * Dialog button handler that marks one download task as not paused with status 5; it changes only
 * the in-memory task fields and does not save them to the database.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;

import com.quararex.recommend.model.DownloadTask;

final class ConfirmCancelTaskListener implements DialogInterface.OnClickListener {

    final DownloadActivity activity;
    final DownloadTask task;

    ConfirmCancelTaskListener(DownloadActivity activity, DownloadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        task.paused = false;
        task.status = 5;
    }

}
