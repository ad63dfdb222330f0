package com.quararex.recommend.task2;

import android.app.NotificationManager;
import android.content.Context;

import com.quararex.recommend.InstallStateUpdater;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.action.DownloadStarter;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.action.StoragePaths;
import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The SDK's download queue: the tasks of RecommendConfig.notifications, one downloading at a time.
 * Task status: 0 downloading, 1 downloaded, 2 failed, 3 waiting for WiFi, 4 paused, 5 queued,
 * 6 cancelling, 7 deleted.
 */
public final class DownloadHelper {
	private static DownloadHelper instance = new DownloadHelper();

	public static DownloadHelper getInstance() {
		return instance;
	}

	/** Makes the folder that the packages are downloaded to. */
	public static void prepare() {
		new File(StoragePaths.getApkDir()).mkdirs();
	}

	/**
	 * Queues the app's download: -2 when it is queued or downloading already, -3 when not on WiFi
	 * (the caller asks, then calls retry), 1 when it will start on WiFi (the WiFi-only setting),
	 * 0 when queued.
	 */
	public static int enqueue(RecommendItem item, ResultCallback callback) {
		DownloadTask task = RecommendConfig.getInstance().notifications.findByAppId(item.appId);
		if (task != null && (task.status == 0 || task.status == 5))
			return -2;
		if (!ConnectionState.isWifi()) {
			if (!RecommendPrefs.isWifiDownloadEnabled())
				return -3;
			task = addOrReset(item, callback);
			task.paused = true;
			task.status = 3;
			save(task);
			return 1;
		}
		retry(item, callback);
		return 0;
	}

	/** Queues the app's download on any network. */
	public static void retry(RecommendItem item, ResultCallback callback) {
		DownloadTask task = addOrReset(item, callback);
		task.status = 5;
		save(task);
		getInstance().startNext();
	}

	/** Downloads the task's file again from its start. */
	public static void restart(DownloadTask task) {
		task.downloadedSize = 0;
		task.status = 5;
		save(task);
		getInstance().startNext();
	}

	/** Starts the next queued download when none runs; called over and over by the manager. */
	public static void flushDownloads() {
		getInstance().startNext();
	}

	private static DownloadTask addOrReset(RecommendItem item, ResultCallback callback) {
		TaskList tasks = RecommendConfig.getInstance().notifications;
		DownloadTask task = tasks.findByAppId(item.appId);
		if (task == null) {
			task = new DownloadTask();
			task.appId = item.appId;
			task.title = item.label;
			task.label = item.label;
			task.packageName = item.packageName;
			task.versionCode = item.versionCode;
			task.url = item.downloadUrl;
			task.filePath = new File(StoragePaths.getApkDir(), item.downloadUrl.substring(item.downloadUrl.lastIndexOf('/') + 1)).getPath();
			task.startTime = System.currentTimeMillis();
			tasks.add(task);
		}
		task.callbackRef = new WeakReference(callback);
		task.paused = false;
		task.cancelled = false;
		return task;
	}

	private static void save(DownloadTask task) {
		AppDbHelper db = RecommendConfig.getInstance().getDatabase();
		if (db != null)
			db.saveDownloaded(task);
	}

	/** The same as enqueue, for a page's download button. */
	public final int requestDownload(RecommendItem item, ResultCallback callback) {
		prepare();
		return enqueue(item, callback);
	}

	/** On WiFi, queues the downloads that wait for it, and starts one. */
	public final void runPending() {
		if (!ConnectionState.isWifi())
			return;
		new InstallStateUpdater(RecommendManager.getInstance()).run();
		startNext();
	}

	/** Keeps a task in the queue and in the database. */
	public final void addTask(DownloadTask task) {
		RecommendConfig.getInstance().notifications.add(task);
		save(task);
	}

	/** Saves a task's new state; one that waits for WiFi starts when WiFi is there. */
	public final void resumeTask(DownloadTask task) {
		save(task);
		if (task.status == 3)
			runPending();
		else
			startNext();
	}

	/** Forgets the download of this id: its request and its notification. */
	public final void remove(int id) {
		RequestQueue.getInstance().cancel(id);
		Context context = RecommendConfig.getInstance().getContext();
		if (context != null)
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/** Starts the first queued download, unless one is downloading. */
	public final void startNext() {
		TaskList tasks = RecommendConfig.getInstance().notifications;
		// countWaiting counts the tasks of status 0, the downloading ones
		if (tasks == null || tasks.countWaiting() > 0)
			return;
		DownloadTask task = tasks.findFirstIdle();
		if (task == null)
			return;
		ResultCallback callback = task.callbackRef == null ? null : (ResultCallback) task.callbackRef.get();
		DownloadStarter.startDownload(task, callback, task.resumable, false);
		save(task);
	}
}
