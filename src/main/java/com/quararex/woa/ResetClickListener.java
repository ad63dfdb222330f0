/*
 * Handles a dialog button by starting ClearAppCacheTask on a new thread, cancelling the dialog and
 * reporting code -10801017 to the owning DynamicPasswordDialogTask's callback.
 */
package com.quararex.woa;

import android.content.DialogInterface;

import com.quararex.woa.openapi.OpenApi;

final class ResetClickListener implements DialogInterface.OnClickListener {
    final DynamicPasswordDialogTask owner;

    ResetClickListener(DynamicPasswordDialogTask dynamicPasswordDialogTask) {
        this.owner = dynamicPasswordDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Thread(new ClearAppCacheTask(this)).start();
        dialog.cancel();
        this.owner.callback.onUploadResult(-10801017, OpenApi.getErrorMessage(-10801017), null);
    }
}
