package com.quararex.recommend.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.recommend.stat.StatLogger;

public final class HtmlWebViewClient extends WebViewClient {

    final HtmlBaseActivity activity;

    protected HtmlWebViewClient(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.pageLoaded = false;
        activity.handler.sendEmptyMessage(3);
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        StatLogger.logEvent("open_listFailed");
    }

    /**
     * Every navigation stays inside this WebView instead of opening an external browser.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
