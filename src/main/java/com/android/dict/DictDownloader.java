/*
 * Runs one main database download. startDownload shows a horizontal 0 to 100 progress dialog that
 * outside touches don't close, wires its cancel button and its cancel event to the two listeners,
 * then starts a MainDbDownloadTask given this instance.
 */
package com.android.dict;

import android.app.Activity;
import android.app.ProgressDialog;

public final class DictDownloader
{

	DictDownloader(Activity activity)
	{
		progress = 0;
		cancelled = false;
		downloadFinished = false;
		this.activity = activity;
	}

	public final void startDownload()
	{
		progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.progs_download_dic));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(activity.getString(R.string.btn_cancel_download), new CancelDownloadClickListener(this));
        progressDialog.setOnCancelListener(new CancelDownloadCancelListener(this));
        progressDialog.show();
        (new MainDbDownloadTask(this, (byte)0)).execute(new Object[0]);
	}

	/**
	 * These fields are shared with the task and the listeners that hold this instance;
	 * progressDialog stays null until startDownload runs.
	 */
	String pendingUrl;
	ProgressDialog progressDialog;
	int progress;
	Activity activity;
	public boolean cancelled;
	public boolean downloadFinished;
}
