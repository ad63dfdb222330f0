/*
 * A bound, sticky service that runs dictionary downloads. startDownload makes one DictDownloader
 * per dictID, stores it in the static downloadTasks map and starts its DownloadTask. A repeated
 * request sets the downloader's status to 2. Through ProgressListener, the downloaders report
 * onProgress and onComplete. Both callbacks look up the task by dictID and pass Bundles to the
 * static downloadReceiver when one is set, and onComplete also shows a toast and removes the
 * entry.
 */
package com.android.dict.util;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.dict.DicInfo;
import com.android.dict.R;

import java.util.HashMap;

/**
 * this class is used to run downloads as a background service
 */

public class DictDownloadService extends Service implements ProgressListener {

	private final IBinder binder = new DownloadBinder(this);

	/**
	 * A raw map from the boxed dictID to its DictDownloader. It is static, so every service
	 * instance shares it.
	 */
	public static HashMap downloadTasks = new HashMap();

	/**
	 * Set outside this class. While it is null, progress and completion reports are dropped.
	 */
	public static DictDownloadResultReceiver downloadReceiver;

	public DictDownloadService() {
		super();
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	private static void noOp() {

	}

	private static void cancelDownload(DicInfo dicInfo) {

		int dictID = dicInfo.dictID;
		DictDownloader downloader = (DictDownloader) downloadTasks.get(dictID);
		if (downloader != null) {
			// status 2: cancelled by the user
			downloader.status = 2;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	public final void startDownload(DicInfo dicInfo) {

		if (dicInfo == null) {
			return;
		}

		int dictID = dicInfo.dictID;
		// The dictID is autoboxed to an Integer key. Entries stay in the map until onComplete
		// removes them.
		if (!downloadTasks.containsKey(dictID)) {

			DictDownloader downloader = new DictDownloader(dicInfo,
					new DownloadNotification(dicInfo, getApplicationContext()),
					this.getApplicationContext(), this);
			// The downloader is stored before its task starts, so any callback from the task can
			// already find it.
			downloadTasks.put(dictID, downloader);
			if (downloader.downloadTask == null) {
				downloader.downloadTask = new DownloadTask(downloader);
				downloader.downloadTask.execute();
			}
			Toast.makeText(this, R.string.tool_dict_mng_start_download,
					Toast.LENGTH_LONG).show();
		} else {
			DictDownloader downloader = (DictDownloader) downloadTasks
					.get(dictID);
			if (downloader != null) {
				// a second request for a running download cancels it
				downloader.status = 2;
			}
		}
	}

	@Override
	public void onComplete(int dictID) {
		DictDownloader downloader = (DictDownloader) downloadTasks.get(dictID);
		if (downloader != null) {

			// Status 2 is cancelled, 4 is failed and 3 is finished. Any other status shows no
			// toast but is still reported and removed.
			if (downloader.status == 2) {
				Toast.makeText(
						this,
						"\"" + downloader.dicInfo.DicName + "\" " + "下载取消",
						Toast.LENGTH_LONG).show();
			} else if (downloader.status == 4) {
				Toast.makeText(
						this,
						"\""
								+ downloader.dicInfo.DicName
								+ "\" "
								+ "下载错误\n"
								+ "可能是网络异常或是储存卡空间不够。",
						Toast.LENGTH_LONG).show();
			} else if (downloader.status == 3) {
				// the libraries are opened again on their next use, with the new dictionary
				JniApi.dealloc();
				Toast.makeText(
						this,
						"\"" + downloader.dicInfo.DicName + "\" " + "下载完成",
						Toast.LENGTH_LONG).show();
			}
			if (downloadReceiver != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("downloadStatus", downloader.status);
				bundle.putParcelable("dictInfo", downloader.dicInfo);
				// This calls onReceiveResult directly rather than send(), so it runs on the
				// calling thread and not through the receiver's Handler.
				downloadReceiver.onReceiveResult(
						DictDownloadResultReceiver.STATUS_COMPLETE, bundle);
			}
			// The entry is removed after the report, so the same dictID can be downloaded again
			// later.
			downloadTasks.remove(dictID);
		}
	}

	@Override
	public void onProgress(int dictID, int progress) {
		DictDownloader downloader = (DictDownloader) downloadTasks.get(dictID);
		if (downloader != null) {
			if (downloadReceiver != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("dictInfo", downloader.dicInfo);
				bundle.putInt("progress", progress);
				downloadReceiver.onReceiveResult(
						DictDownloadResultReceiver.STATUS_PROGRESS, bundle);
			}
		}

	}
}
