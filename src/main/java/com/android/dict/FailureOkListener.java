/*
 * Dismisses the download-failure dialog when OK is tapped; the stored task reference is never
 * used.
 */
package com.android.dict;

import android.content.DialogInterface;

final class FailureOkListener implements DialogInterface.OnClickListener {

    final MainDbDownloadTask task;

    FailureOkListener(final MainDbDownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
