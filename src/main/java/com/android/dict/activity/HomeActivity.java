package com.android.dict.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.dict.R;
import com.android.dict.activity.pref.SettingsActivity;
import com.android.dict.util.JniApi;
import com.android.dict.util.RegistrationHelper;

/**
 * The start screen: a dashboard whose buttons open the app's screens.
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called on every start: the main-database flows restart the activity to check the
		// database again.
		JniApi.init(getApplicationContext());
		setContentView(R.layout.activity_home);
		findViewById(R.id.home_btn_setting).setOnClickListener(
				new DashboardClickListener(this, SettingsActivity.class));
		RegistrationHelper.showTrialPromptIfExpired(this);
	}
}
