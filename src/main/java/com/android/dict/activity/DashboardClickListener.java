package com.android.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.dict.LocalStorage;

/**
 * Opens a dashboard button's screen once the main-database hint has been dealt with; when the
 * hint shows, its Later button opens the screen instead.
 */
final class DashboardClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Class target;

	DashboardClickListener(Activity activity, Class target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		if (LocalStorage.checkDownlaodMainDB(activity, target))
			activity.startActivity(new Intent(activity, target));
	}
}
