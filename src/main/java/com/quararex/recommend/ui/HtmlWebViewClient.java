/*
 * WebView client for the HTML list screen that turns load errors into the failure path and decides
 * where clicked links open.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.net.Uri;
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
        // pageLoaded is cleared before message 3 is sent so the handler takes its failure branch;
        // removing the timeout afterwards keeps it from sending a second message 3.
        activity.pageLoaded = false;
        activity.handler.sendEmptyMessage(3);
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        StatLogger.logEvent("open_listFailed");
    }

    /**
     * Pages of the list's own host stay inside this WebView, which exposes the app's bridge;
     * any other address opens in the browser.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL with no host yields null here and opens in the browser; returning true tells
        // WebView this client has handled the load in both cases.
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(Uri.parse(activity.url).getHost()))
            view.loadUrl(url);
        else
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

}
