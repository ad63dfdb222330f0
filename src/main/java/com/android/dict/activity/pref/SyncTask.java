/*
 * Runs DataInitializer.syncCustomizeData in the background while a progress dialog shows, then
 * closes the dialog and toasts the message that the sync returned.
 */
package com.android.dict.activity.pref;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.dict.DataInitializer;
import com.android.dict.R;

/**
 * Syncs the customize lists with the server in the background and shows how it ended.
 */
final class SyncTask extends AsyncTask {
	private final Activity activity;
	private ProgressDialog dialog;

	SyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Shown on the main thread before doInBackground starts, so the dialog exists when
		// onPostExecute dismisses it.
		dialog = ProgressDialog.show(activity, null, activity.getString(R.string.alert_syncing));
	}

	@Override
	protected Object doInBackground(Object... args) {
		// The sync result is a string resource id, boxed to pass through the raw AsyncTask.
		return Integer.valueOf(DataInitializer.syncCustomizeData());
	}

	@Override
	protected void onPostExecute(Object result) {
		dialog.dismiss();
		// The int overload of makeText treats the result as a resource id.
		Toast.makeText(activity, (Integer) result, Toast.LENGTH_LONG).show();
	}
}
