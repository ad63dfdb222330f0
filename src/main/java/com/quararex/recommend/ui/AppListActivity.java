/*
 * Shows the SDK's app labels in a pull-to-refresh list. onCreate asks RecommendManager to refresh
 * the list; when that call returns false, the held list is shown at once. A type-101 answer
 * arrives through onSuccess or onFailure and is moved onto the UI thread by small runnables.
 * Tapping a row opens AppDetailActivity with that app's id.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.listview.RmdListView;
import com.quararex.recommend.model.RecommendItemList;

import java.util.Map;

/**
 * The app list without a web page, for systems whose web view can't show it.
 */
public class AppListActivity extends DownloadApkActivity implements AdapterView.OnItemClickListener {
	/**
	 * Holds labels only. apps keeps the matching items in the same order, so a row position
	 * indexes both.
	 */
	ArrayAdapter adapter;
	RmdListView listView;
	private RecommendItemList apps;
	private Handler handler = new AppListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RecommendHelper.getLayoutId(this, "sdw_recommend_list"));
		initViews();
		showLoading("正在加载推荐列表...");
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		listView = (RmdListView) findViewById(RecommendHelper.getIdResId(this, "app_list"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new AppListRefreshListener(this));
		// Posted, so it runs after onCreate returns.
		handler.post(new AppListLoaderRunnable(this));
		if (!RecommendManager.refreshAppList(getApplicationContext(), this))
			refreshList();
	}

	/** Shows the app list that the SDK holds. */
	final void refreshList() {
		RecommendConfig.getInstance().loadAppList();
		// This order sets the row order and so decides which app a tap opens.
		apps = RecommendConfig.getInstance().getSortedAppList();
		// Cleared first so that a refresh replaces the rows instead of appending duplicates.
		adapter.clear();
		for (int i = 0; i < apps.size(); i++)
			adapter.add(apps.get(i).label);
		loadingLayout.setVisibility(View.GONE);
		failedLayout.setVisibility(View.GONE);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected final void onRetry() {
		showLoading("正在加载推荐列表...");
		// The forced fetch answers through onSuccess or onFailure with task type 101.
		RecommendManager.forceRefreshAppList(getApplicationContext(), this);
	}

	@Override
	public void onSuccess(Map map) {
		super.onSuccess(map);
		// Answers of other task types are handled only by the parent class.
		if (((Integer) map.get("tasktype")) == 101)
			runOnUiThread(new ListLoadedRunnable(this));
	}

	@Override
	public void onFailure(Map map) {
		super.onFailure(map);
		if (((Integer) map.get("tasktype")) == 101)
			runOnUiThread(new ListErrorRunnable(this, (Integer) map.get("errcode")));
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row position indexes apps, which refreshList filled in the same order as the
		// adapter.
		startActivity(new Intent(this, AppDetailActivity.class).putExtra("appid", apps.get(position).appId));
	}
}
