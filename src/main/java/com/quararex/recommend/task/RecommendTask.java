/*
 * Download task: runTask checks its two arguments, copies the Bundle's entries into a new
 * HttpRequester with this object as its listener, and doWork downloads the url under the name
 * after its last slash. As bytes arrive, onTotalLength and onProgress update the queue entry found
 * by appKey and refresh an ongoing notification. processResult then cancels that notification,
 * sets and saves the entry's status from the errcode, and finally fills the result map with error
 * text and the saved path.
 */
package com.quararex.recommend.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.ui.DownloadActivity;

import com.quararex.recommend.request.DownloadListener;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads the file behind the task url into the save path.
 */
public class RecommendTask extends ContentTask implements DownloadListener{
	protected String savePath = "";
	protected String fileName = "";
	protected Boolean useCache = true;
	/** The app whose package this is, and its name. */
	protected String appKey = null;
	protected String label = "";
	/**
	 * Last percentage posted to the notification; -1 makes the first progress call post.
	 */
	private int notifiedPercent = -1;

	/**
	 * Final, so subclasses change behaviour through doWork and processResult. Invalid arguments
	 * give errcode 102 and still pass through processResult, so the queue entry is updated.
	 */
	protected final Map runTask(Object... params) {
		Map result = null;

		if (params.length != 2 || (params[0] != null && !Bundle.class.isInstance(params[0]))) {
			// invalid params
			result = new HashMap();
			result.put("errcode", 102);
			result = processResult(result);
			return result;
		}

		if (params[1] != null && Integer.class.isInstance(params[1]))
			timeout = (Integer) params[1];

		// A fresh client replaces the one created by the UrlTask constructor, and this task
		// registers as its DownloadListener for the callbacks below.
		client = new HttpRequester(context);
		client.setListener(this);

		this.params = (Bundle) params[0];
		if (this.params == null)
			this.params = new Bundle();
		Iterator it = this.params.keySet().iterator();
		// Each Bundle value is read with getString, so non-string values arrive as null.
		do {
			if (!it.hasNext())
				break;
			String key = (String) it.next();
			client.addParam(key, this.params.getString(key));
		} while (true);

		Log.d("Rmd2.2h fix1", "Begin doTask");

		result = processResult(doWork(params));

		return result;
	}

	public RecommendTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 104;
	}

	public final void setAppInfo(String appKey, String label) {
		this.appKey = appKey;
		this.label = label;
	}

	/** The queue's task of this download, if it has one. */
	protected final DownloadTask getDownloadTask() {
		// null when setAppInfo was not called or the queue has no entry for the key.
		return appKey == null ? null : RecommendConfig.getInstance().notifications.findByAppId(appKey);
	}

	/** Shows the download's progress in a notification under the task's id. */
	private void notifyProgress(DownloadTask task) {
		// Posts only when the percent changes; many onProgress calls that all land on 42% post
		// once.
		int percent = task.getProgress();
		if (percent == notifiedPercent)
			return;
		notifiedPercent = percent;
		RemoteViews views = new RemoteViews(context.getPackageName(),
				RecommendHelper.getLayoutId(context, "sdw_recommend_notification"));
		views.setTextViewText(RecommendHelper.getIdResId(context, "rc_title"), label);
		views.setProgressBar(RecommendHelper.getIdResId(context, "rc_progress_bar"), 100, percent, false);
		views.setTextViewText(RecommendHelper.getIdResId(context, "rc_progress_text"), percent + "%");
		Notification notification = new Notification(android.R.drawable.stat_sys_download, label,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentView = views;
		// The task id serves as both the PendingIntent request code and the notification id, so
		// each download has its own notification and processResult can cancel it by the same id.
		notification.contentIntent = PendingIntent.getActivity(context, task.id,
				new Intent(context, DownloadActivity.class), 0);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(task.id, notification);
	}

	@Override
	protected Map processResult(Map result) {
		if (result == null)
			return null;
		result.put("appkey", appKey);
		DownloadTask task = getDownloadTask();
		if (task != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(task.id);
			// Example: errcode 1 or 110 gives status 1; errcode 2 gives 4; any other or missing
			// code gives 4 if the status was 6 before, else 2.
			Integer code = (Integer) result.get("errcode");
			// a cancelled download (2, or a task being cancelled) is paused; 110 means the file was whole
			if (code != null && (code == 1 || code == 110))
				task.status = 1;
			else
				task.status = task.status == 6 || (code != null && code == 2) ? 4 : 2;
			AppDbHelper db = RecommendConfig.getInstance().getDatabase();
			// Saved whatever the outcome, so the stored status reflects the last result.
			if (db != null)
				db.saveDownloaded(task);
		}

		Integer errcode = (Integer) result.get("errcode");
		// A missing errcode becomes 200; codes other than 1 and 110 keep their value and get the
		// matching message.
		if (errcode == null) {
			fillError(200, result);
			return result;
		}

		if (errcode != 1
				&& errcode != 110) {
			fillError(errcode, result);
			return result;
		}

		String path = (String) result.get("path");
		// A success without a path is reported as errcode 201.
		if (path == null) {
			fillError(201, result);
			return result;
		}

		// tasktype is added only on this success path.
		result.put("tasktype", taskType);
		fillError(errcode, result);
		result.put("path", path);

		return result;
	}

	@Override
	protected Map doWork(Object[] params) {
		// Example: "a/b/app.apk" gives fileName "app.apk"; a url with no slash or backslash keeps
		// the previous fileName.
		int index = url.lastIndexOf('/');
		if (index != -1) {
			fileName = url.substring(index + 1);
		} else {
			index = url.lastIndexOf('\\');
			if (index != -1) {
				fileName = url.substring(index + 1);
			}
		}
		client.setCancelSignal(this);
		return client.download(context, url, savePath, fileName, useCache);
	}

	@Override
	public void onTotalLength(long totalLength) {
		DownloadTask task = getDownloadTask();
		// Nothing is stored when no queue entry matches appKey.
		if (task != null)
			task.totalSize = totalLength;
	}

	@Override
	public void onUrl(String url) {
	}

	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onRangeNotSatisfiable(long length, String mimeType) {
	}

	@Override
	public void onResume(long resumePosition) {
	}

	@Override
	public void onProgress(long finished) {
		DownloadTask task = getDownloadTask();
		if (task != null) {
			// Set before notifyProgress, which reads the percentage through the entry's
			// getProgress.
			task.downloadedSize = finished;
			notifyProgress(task);
		}
	}

	@Override
	public void onFinished(String path) {
	}

	/**
	 * Passed to client.download as its cache flag, which defaults to true.
	 */
	public final void disableCache() {
		this.useCache = false;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * Runs on the AsyncTask worker thread.
	 */
	protected Object doInBackground(Object[] params) {
		return runTask(params);
	}
}
