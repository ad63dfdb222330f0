/*
 * Chrome client that replaces the page's JavaScript alert and confirm boxes with native dialogs
 * and grants app cache growth when the page asks for it.
 */
package com.quararex.recommend.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public final class JsDialogChromeClient extends WebChromeClient {

    final HtmlBaseActivity activity;

    protected JsDialogChromeClient(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确认", new JsAlertOkListener(this, result));
        // Not cancelable, so the dialog closes only through its button, and that button answers
        // the JsResult the page is waiting on.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells WebView this client shows the dialog and will answer the result
        // itself.
        return true;
    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the required size: a request needing 4 MB gets an 8 MB quota.
        quotaUpdater.updateQuota(2 * requiredStorage);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new JsConfirmOkListener(this, result));
        // Cancel sits on the neutral button; either button resolves the result.
        builder.setNeutralButton("取消", new JsConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

}
