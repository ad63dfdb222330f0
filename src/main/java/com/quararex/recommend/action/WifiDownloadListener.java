/*
 * Handles clicks on buttons whose item is at priority 3 or 2. It logs whether the click came from
 * the list or the detail view, queues the download, and turns DownloadHelper.enqueue's result code
 * into user feedback.
 */
package com.quararex.recommend.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quararex.recommend.dialog.DialogHelper;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task2.DownloadHelper;
import com.quararex.recommend.stat.StatLogger;

final class WifiDownloadListener implements View.OnClickListener {
	final boolean fromList;
	final RecommendItem item;
	final ResultCallback callback;
	final Activity activity;
	/**
	 * bindButton passes the application context here, and it is used only for toasts; activity is
	 * kept for the confirmation dialog.
	 */
	final Context context;

	WifiDownloadListener(boolean fromList, RecommendItem item,
			ResultCallback callback, Activity activity, Context context) {
		this.fromList = fromList;
		this.item = item;
		this.callback = callback;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		if (fromList) {
			// Start and end are logged back to back, so each click counts as one event.
			StatLogger.logStart("download_from_list");
			StatLogger.logEnd("download_from_list");
		} else {
			StatLogger.logStart("download_from_detail");
			StatLogger.logEnd("download_from_detail");
		}
		DownloadHelper.prepare();

		int code = DownloadHelper.enqueue(item, callback);
		// -3 asks for confirmation before downloading off WiFi, and WifiConfirmListener then
		// retries. -2 reports the item already waiting, 1 reports it will download once WiFi
		// connects, and 0 reports it was queued. Any other code gives no feedback.
		if (code == -3) {
			WifiConfirmListener downloadListener = new WifiConfirmListener(
					this);
			DialogHelper downloadDialog = new DialogHelper(
					activity);
			downloadDialog
					.showDialog("提示", "当前网络不是WiFi，确定要下载吗", downloadListener);
		} else {
			if (code == -2) {
				DialogHelper.showToast(context,
						item.label + "已经在下载队列中等待");
			} else {
				if (code == 1) {
					DialogHelper.showToast(context,
							item.label + "在WiFi联网后将自动下载");
				} else {
					if (code == 0) {
						DialogHelper.showToast(context,
								item.label + "已经加入队列等待下载");
					}
				}

			}
		}
	}
}
