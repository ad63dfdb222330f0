/*
 * When the download-finished dialog is cancelled, for instance with the back button, restarts the
 * owning activity through the task.
 */
package com.android.dict;

import android.content.DialogInterface;

final class ResultCancelListener implements DialogInterface.OnCancelListener {

    final MainDbDownloadTask task;

    ResultCancelListener(final MainDbDownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.task.restartActivity();
    }
}
