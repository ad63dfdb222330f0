/*
 * Handles clicks on buttons whose item is at priority 1 or 0. It finds the recorded download for
 * the item's app and hands its file to RecommendHelper.downloadOrReplace with the prompt on, so
 * the file is either installed or offered for redownload.
 */
package com.quararex.recommend.action;

import android.app.Activity;
import android.view.View;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.request.ResultCallback;

final class RetryDownloadListener implements View.OnClickListener {
	final RecommendItem item;
	final Activity activity;
	final ResultCallback callback;

	RetryDownloadListener(RecommendItem item, Activity activity,
			ResultCallback callback) {
		this.item = item;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		RecommendConfig.getInstance();
		// Without a recorded download task the click does nothing, and nothing is reported.
		DownloadTask element = RecommendConfig
				.getNotificationInfo(item.appId);

		if (element != null) {
			RecommendHelper.downloadOrReplace(
					activity, callback, element.filePath, true);
			// Reported after downloadOrReplace returns, whether the file was installed or the
			// dialog was shown.
			DownloadStats.reportInstallDirect(item.appId);
		}
	}
}
