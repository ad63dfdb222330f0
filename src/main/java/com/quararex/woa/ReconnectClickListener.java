/*
 * Handles a dialog button by starting ClearWebCacheTask on a new thread, cancelling the dialog and
 * reporting code -10801017 to the owner's callback.
 */
package com.quararex.woa;

import android.content.DialogInterface;

import com.quararex.woa.openapi.OpenApi;

final class ReconnectClickListener implements DialogInterface.OnClickListener {
    final LoginMultiTask owner;

    ReconnectClickListener(LoginMultiTask loginMultiTask) {
        this.owner = loginMultiTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Running on its own thread lets the click handler return without waiting for the cleanup.
        new Thread(new ClearWebCacheTask(this)).start();
        dialog.cancel();
        this.owner.callback.onUploadResult(-10801017, OpenApi.getErrorMessage(-10801017), null);
    }
}
