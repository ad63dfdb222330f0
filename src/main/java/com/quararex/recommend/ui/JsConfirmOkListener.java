/*
 * OK button handler for the JavaScript confirm dialog from JsDialogChromeClient; confirming the
 * JsResult makes the page's confirm call return true.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {

    final JsResult result;
    final JsDialogChromeClient chromeClient;

    JsConfirmOkListener(JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        result.confirm();
    }

}
