/*
 * Hosts the recommended-app list page in the inherited WebView. The constructor sets the page
 * address, with the configured app id in its fragment. onCreate applies the layout and builds the
 * WebView, which also reloads the app list. It then starts refresh and upload calls through
 * RecommendManager and registers a package receiver and a network receiver; onDestroy unregisters
 * both.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.receiver.NetworkReceiver;
import com.quararex.recommend.receiver.PackageInfoReceiver;

public class HtmlAppListActivity extends HtmlBaseActivity {
	private static HtmlAppListActivity instance = null;

	public HtmlAppListActivity() {
		// Set in the constructor so url is ready before onCreate calls initViews.
		setBaseUrl("http://h5.recommend.example/2001/index.html");
	}

	public static HtmlAppListActivity getInstance() {
		return instance;
	}

	private NetworkReceiver networkReceiver = null;

	@Override
	protected final void initViews() {
		// Every initViews call, including each retry, reloads the app list after the WebView is
		// rebuilt.
		super.initViews();
		RecommendConfig.getInstance().loadAppList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int sdw_recommend_html_list = RecommendHelper.getLayoutId(this,
				"sdw_recommend_html_list");

		setContentView(sdw_recommend_html_list);

		instance = this;
		initViews();

		Context context = RecommendConfig.getInstance().getContext();
		RecommendManager.refreshAppNameList(context, this);
		RecommendManager.uploadActionLog(context, this);
		RecommendManager.uploadAppInfo(context, this);
		RecommendManager.uploadClientInfo(context, this);
		PackageInfoReceiver.register(this);

		networkReceiver = new NetworkReceiver();
		// Registered on the application context, and onDestroy unregisters it with the same
		// context.
		networkReceiver.register(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PackageInfoReceiver.unregister(this);
		networkReceiver.unregister(this.getApplicationContext());
	}
}
