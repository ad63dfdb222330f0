/*
 * When the user confirms the redownload dialog, the recorded download for a file path is restarted
 * from scratch. The partial file and its notification are removed, and the new callback is
 * attached weakly before DownloadHelper takes over.
 */
package com.quararex.recommend.action;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.file.FileUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task2.DownloadHelper;

import java.lang.ref.WeakReference;

final class RedownloadListener implements DialogInterface.OnClickListener {
	/**
	 * The file path used to find the download task again at click time.
	 */
	final String key;
	final Activity activity;
	final ResultCallback callback;

	RedownloadListener(String key, Activity activity, ResultCallback callback) {
		this.key = key;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The task is looked up again when clicked, so a task removed since the dialog opened
		// makes the click do nothing.
		DownloadTask task = RecommendConfig.getInstance().notifications
				.findByFilePath(key);
		
		Activity activity = this.activity;
		ResultCallback callback = this.callback;

		if (task != null) {
			FileUtils.deleteFile(task.filePath);
			((NotificationManager) activity.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(task.id);
			// Held weakly, so the task does not keep the callback alive.
			task.callbackRef = new WeakReference<>(callback);
			task.resumable = false;
			// prepare is called before restart, as it is before every DownloadHelper call in these
			// listeners.
			DownloadHelper.prepare();
			DownloadHelper.restart(task);
		}
	}
}
