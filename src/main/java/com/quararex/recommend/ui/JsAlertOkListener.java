/*
 * OK button handler for the JavaScript alert dialog built by JsDialogChromeClient; confirming the
 * JsResult lets the page's blocked alert call return.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {

    final JsResult result;
    final JsDialogChromeClient chromeClient;

    JsAlertOkListener(JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        result.confirm();
    }

}
