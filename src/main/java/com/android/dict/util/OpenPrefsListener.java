/*
 * A dialog button listener that closes its dialog and then opens SettingsActivity from the given
 * activity, using an explicit intent built with setClass.
 */
package com.android.dict.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.dict.activity.pref.SettingsActivity;

final class OpenPrefsListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	OpenPrefsListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}
}
