/*
 * Clears the cache and then the temporary files through ConfigUtil on an AsyncTask worker thread,
 * using the Context given at construction; the task's result is always null.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the ConfigUtil cleanup calls in the background.
 */
public final class CacheCleanupTask extends AsyncTask {

	private Context context;

	public CacheCleanupTask(Context context) {
		this.context = context;
	}

	private String runCleanup() {
		ConfigUtil.clearCache(context);
		ConfigUtil.clearTempFiles(context);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runCleanup();
	}

}
