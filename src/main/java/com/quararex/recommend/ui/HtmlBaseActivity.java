/*
 * Base for screens whose content is a web page. initViews rebuilds a WebView inside webviewLayout,
 * enables JavaScript and DOM storage, exposes a JsBridge as AppSDK and loads url. Each load posts
 * a 30 s timeout that markPageLoaded removes; markPageLoaded also sets pageLoaded and sends
 * message 3. Calls into the page's WebJS object go through javascript: URLs. onRetry changes the
 * url and reloads, and onDestroy tears the WebView down.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.jsbridge.JsBridge;

public class HtmlBaseActivity extends DownloadApkActivity {

	protected LinearLayout webViewLayout = null;
	protected WebView webView = null;

	public final void setBaseUrl(String baseUrl) {
		// The fragment is the configured app id followed by ';', built as base + "#" + appId +
		// ";".
		url = baseUrl + "#" + RecommendConfig.getInstance().appId + ";";
	}

	/**
	 * Before markPageLoaded has run, the network change is dropped, not queued.
	 */
	public final void notifyNetworkChange(boolean connected) {
		if (webView != null) {
			if (connected) {
				if (pageLoaded) {
					webView.loadUrl("javascript:WebJS.connectionChange('online')");
				}
			} else {
				if (pageLoaded) {
					webView.loadUrl("javascript:WebJS.connectionChange('offline')");
				}
			}
		}
	}

	@Override
	protected final void onRetry() {
		webView.clearCache(false);
		url += ";";
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();

		showLoading("正在加载推荐列表...");
		webViewLayout = ((LinearLayout) findViewById(RecommendHelper.getIdResId(this, 
				"webviewLayout")));
		if (webViewLayout == null)
			return;

		// Destroys any previous WebView before creating a new one, so retries do not stack views
		// in the layout.
		if (webView != null) {
			webViewLayout.removeAllViews();
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}

		webView = new WebView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webViewLayout.addView(webView, params);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// App cache limited to 8 MiB (8 * 1024 * 1024 bytes).
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new HtmlWebViewClient(this));

		webView.setWebChromeClient(new JsDialogChromeClient(this));
		webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		// Page scripts reach the bridge through the global name AppSDK.
		webView.addJavascriptInterface(new JsBridge(this), "AppSDK");

		webView.loadUrl(url);
		android.util.Log.d("Rmd2.2h fix1", "LoadUrl: " + url);
		// Records the load start time in the shared config.
		RecommendConfig.getInstance().lastRunTime = System.currentTimeMillis();
		android.util.Log.d("Rmd2.2h fix1", "Begin LoadWebView:" + System.currentTimeMillis());

		// A new timeout for each load; if markPageLoaded has not run within 30000 ms,
		// HtmlTimeoutRunnable runs.
		timeoutRunnable = new HtmlTimeoutRunnable(this);
		handler.postDelayed(timeoutRunnable, 30000);
	}

	public WebView getWebView() {
		return webView;
	}

	public final void requestJsVersion() {
		if (webView != null) {
			webView.loadUrl("javascript:WebJS.getJsVersion()");
		}
	}

	/**
	 * Address to load; subclasses set it before initViews runs, and onRetry lengthens it.
	 */
	protected String url = "";

	public boolean pageLoaded = false;

	protected Handler handler = new HtmlMessageHandler(this);

	protected HtmlTimeoutRunnable timeoutRunnable = null;

	/**
	 * Called once the page is loaded; cancels the pending timeout from the latest load.
	 */
	public final void markPageLoaded() {
		pageLoaded = true;
		handler.sendEmptyMessage(3);
		handler.removeCallbacks(timeoutRunnable);
	}

	protected final void showWebView() {
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
		if (failedLayout != null)
			failedLayout.setVisibility(View.GONE);
		if (webViewLayout != null)
			webViewLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending timeout before the WebView is destroyed.
		handler.removeCallbacks(timeoutRunnable);
		if (webViewLayout != null) {
			webViewLayout.removeAllViews();
		}
		if (webView != null) {
			webView.clearCache(false);
			webView.freeMemory();
			webView.destroy();
			webView = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity; it never steps back through the WebView's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
