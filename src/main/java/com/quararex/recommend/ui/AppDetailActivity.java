/*
 * Looks up the app given by the "appid" intent extra in the SDK's list. It fills in the name,
 * version and description and binds the download button through RecommendHelper. When the app
 * isn't found, an error view is shown instead.
 */
package com.quararex.recommend.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.RecommendItem;

/**
 * An app of the list without a web page: its name, version and description, and its download
 * button.
 */
public class AppDetailActivity extends DownloadApkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RecommendHelper.getLayoutId(this, "sdw_recommend_soft_detail"));
		initViews();
		// An id that isn't in the list gives null.
		RecommendItem app = RecommendConfig.getAppInfo(getIntent().getStringExtra("appid"));
		if (app == null) {
			showError("没有找到该应用");
			return;
		}
		// Loads the app's state on this device before the button is bound, so the button matches
		// it.
		app.loadPriority(this);
		// Hides the loading and failure views that initViews set up, now that the content is
		// ready.
		loadingLayout.setVisibility(View.GONE);
		failedLayout.setVisibility(View.GONE);
		((TextView) findViewById(RecommendHelper.getIdResId(this, "appNameTextView"))).setText(app.label);
		((TextView) findViewById(RecommendHelper.getIdResId(this, "appVersionTextView"))).setText(app.version);
		((TextView) findViewById(RecommendHelper.getIdResId(this, "appDescTextView"))).setText(app.description);
		RecommendHelper.bindButton(this, this, (Button) findViewById(RecommendHelper.getIdResId(this, "downloadButton")), app, false);
	}
}
