/*
 * Shows one app's detail page in the WebView built by the parent class. onCreate reads appid,
 * appname and from from the launching intent and appends appid and from to the detail page address
 * as query parameters. initViews then loads that address, sets the title to the app name and shows
 * a detail-loading text.
 */
package com.quararex.recommend.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.model.RecommendItem;

public class HtmlAppDetailActivity extends HtmlBaseActivity {
	private static HtmlAppDetailActivity instance = null;
	protected String appId = "";
	protected String appName = "";
	protected String from = "";
	protected RecommendItem app = null;

	{
		// The instance initializer runs before onCreate, which appends the query string to this
		// value.
		url = "http://h5.recommend.example/2001/detail.html";
	}

	public static HtmlAppDetailActivity getInstance() {
		return instance;
	}

	@Override
	protected final void initViews() {
		super.initViews();

		TextView title = (TextView) findViewById(RecommendHelper.getIdResId(this,  "title"));
		if (title != null) {
			title.setText(appName);
		}

		TextView v = (TextView) findViewById(RecommendHelper.getIdResId(this, 
				"loadingTextView"));
		if (v != null) {
			v.setText("正在加载详情...");
		}
	}

	@Override
	public final WebView getWebView() {
		return webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = RecommendHelper
				.getLayoutId(this, "sdw_recommend_html_detail");
		setContentView(layoutId);

		instance = this;

		appId = getIntent().getStringExtra("appid");
		appName = getIntent().getStringExtra("appname");
		from = getIntent().getStringExtra("from");
		// Appends to the existing url; a missing extra is concatenated as the text "null".
		url += "?appid=" + appId + "&from=" + from;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared without checking whether a newer instance has already replaced it.
		instance = null;
	}
}
