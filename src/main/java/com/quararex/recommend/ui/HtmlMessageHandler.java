/*
 * Dispatcher for the HTML list screen: message 0 installs the APK whose path is in obj, 1 and 2
 * show download toasts, and 3 settles the page load; any other code only gets the base handling.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

import com.quararex.recommend.dialog.DialogHelper;
import com.quararex.recommend.file.PackageChecker;
import com.quararex.recommend.stat.StatLogger;

final class HtmlMessageHandler extends Handler {

    final HtmlBaseActivity activity;

    HtmlMessageHandler(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        String path;
        switch (m.what) {
            case 0:
                // obj must hold the APK path as a String; any other type throws
                // ClassCastException.
                path = (String) m.obj;
                PackageChecker.installApk(activity, path);
                break;
            case 1:
                DialogHelper.showToast(activity.getApplicationContext(), "网络连接异常，下载失败");
                break;
            case 2:
                DialogHelper.showToast(activity.getApplicationContext(), "开始下载");
                break;
            case 3:
                // Message 3 is sent by HtmlTimeoutRunnable and by onReceivedError, which clears
                // pageLoaded first; pageLoaded decides whether the error text or the WebView is
                // shown.
                if (!activity.pageLoaded) {
                    StatLogger.logEvent("open_listFailed");
                    activity.showError("加载失败");
                } else {
                    StatLogger.logEvent("open_listSuccess");
                    activity.showWebView();
                }
                break;
        }
        super.handleMessage(m);
    }

}
