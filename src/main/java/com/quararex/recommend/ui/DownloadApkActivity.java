/*
 * Adds handling for requests of task type 104 to the parent activity's result callbacks. On
 * success, a non-empty file path goes to RecommendHelper.downloadOrReplace. On failure, error code
 * 110 marks the matching task finished and takes the same path. Any other error shows a toast and
 * marks the task failed.
 */
package com.quararex.recommend.ui;

import android.text.TextUtils;

import com.quararex.recommend.task2.DownloadHelper;
import com.quararex.recommend.action.DownloadStats;
import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.dialog.DialogHelper;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;

import java.util.Map;

public class DownloadApkActivity extends RecmdAppActivity {

	/**
	 * The parent's handling runs first. value is expected to hold an Integer under tasktype, since
	 * the comparison with 104 unboxes it.
	 */
	@Override
	public void onSuccess(Map value) {
		super.onSuccess(value);
		Integer taskid = (Integer) value
				.get("tasktype");

		// 104: APK download task
		if (taskid == 104) {
			String path = (String) value.get("path");
			if (!TextUtils.isEmpty(path)) {
				RecommendHelper.downloadOrReplace(this,  this, path, false);
			}
		}
	}

	/**
	 * For type 104 the errcode Integer is read and unboxed the same way as tasktype.
	 */
	@Override
	public void onFailure(Map value) {
		super.onFailure(value);
		Integer type = (Integer) value
				.get("tasktype");
		if (type == 104) {
			boolean labelShown = false;
			Integer msg = (Integer) value
					.get("errcode");
			// error 110 is handled as a finished download
			if (msg == 110) {
				String appkey = (String) value
						.get("appkey");
				DownloadTask task = RecommendConfig.getInstance()
						.getNotificationInfo(appkey);
				if (task != null) {
					// The task is handed to DownloadHelper and then set to downloaded (1).
					DownloadHelper.getInstance().addTask(task);
					task.status = 1;

					RecommendItem appInfo = RecommendConfig.getInstance()
							.getAppInfo(appkey);
					if (appInfo != null) {
						// Maps priority 3 to 1 and 2 to 0; other values are left as they are.
						if (appInfo.priority == 3) {
							appInfo.priority = 1;
						} else if (appInfo.priority == 2) {
							appInfo.priority = 0;
						}
					}
				}
				RecommendHelper.downloadOrReplace(this,  this, (String) value
						.get("path"), false);
				DownloadStats.reportInstallDirect(appkey);
				// Returns early, so the failure toast and the failed status below are skipped for
				// error 110.
				return;
			} else {
				String appkey = (String) value.get("appkey");
				if (appkey != null) {
					RecommendItem appInfo = RecommendConfig.getInstance()
							.getSortedAppList().findByAppId(appkey);
					if ((appInfo != null) && (appInfo.label != null)) {
						DialogHelper.showToast(this,  appInfo.label + "下载失败:"
								+ HttpRequester.getErrorMessage(msg));
						labelShown = true;
					}
				}
			}
			// Generic failure toast when no app label with an error message could be shown.
			if (!labelShown)
				DialogHelper.showToast(this,  "下载失败，请稍后重试");

			String appkey = (String) value
					.get("appkey");
			DownloadTask task = RecommendConfig.getInstance().notifications
					.findByAppId(appkey);
			if (task != null) {
				// Marks this app's notification entry as failed (2).
				task.status = 2;
			}
		}
	}
}
