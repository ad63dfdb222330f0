/*
 * Cancel button handler for the JavaScript confirm dialog from JsDialogChromeClient; cancelling
 * the JsResult makes the page's confirm call return false.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {

    final JsResult result;
    final JsDialogChromeClient chromeClient;

    JsConfirmCancelListener(JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        result.cancel();
    }

}
