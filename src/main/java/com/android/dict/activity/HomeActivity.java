/*
 * Builds the start screen: an action bar, a dashboard of four buttons and the options menu, each
 * button opening its screen through a DashboardClickListener. onCreate also starts the native
 * layer, shows the trial prompt, sends the usage statistics and starts the recommendation SDK and
 * its service. The action bar helper is created in onCreate and later handles the menu item
 * clicks, so onCreate must run before any menu is used. The search key takes the same database
 * check as the dictionary button.
 */
package com.android.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.dict.LocalStorage;
import com.android.dict.R;
import com.android.dict.activity.dict.CustomizedListActivity;
import com.android.dict.activity.dict.DictionarySearchActivity;
import com.android.dict.activity.dict.TranslationActivity;
import com.android.dict.activity.pref.SettingsActivity;
import com.android.dict.util.ActionBarHelper;
import com.android.dict.util.JniApi;
import com.android.dict.util.RegistrationHelper;
import com.quararex.recommend.api.RecommendApi;
import com.quararex.stat.StatReporter;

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
		// The helper is created before the layout is set, and its buttons are added once the
		// layout exists.
		actionBar = ActionBarHelper.create(this);
		setContentView(R.layout.activity_home);
		actionBar.setupButtons(getTitle());
		actionBar.addMenuButtons();
		// Each button gets its own listener holding its target screen, so the database check runs
		// on every click.
		findViewById(R.id.home_btn_dict).setOnClickListener(
				new DashboardClickListener(this, DictionarySearchActivity.class));
		findViewById(R.id.home_btn_translate).setOnClickListener(
				new DashboardClickListener(this, TranslationActivity.class));
		findViewById(R.id.home_btn_customize_list).setOnClickListener(
				new DashboardClickListener(this, CustomizedListActivity.class));
		findViewById(R.id.home_btn_setting).setOnClickListener(
				new DashboardClickListener(this, SettingsActivity.class));
		// When the trial has not expired, this call is expected to show nothing.
		RegistrationHelper.showTrialPromptIfExpired(this);
		new StatReporter(this).reportAll();
		// the recommend SDK, as its test screen sets it going
		RecommendApi.init(this, getString(R.string.PRODUCT_ID), RECOMMEND_CHANNEL);
		// Both calls take the same product id and channel.
		RecommendApi.startService(getApplicationContext(), getString(R.string.PRODUCT_ID), RECOMMEND_CHANNEL);
	}

	private static final String RECOMMEND_CHANNEL = "0";

	/**
	 * Set in onCreate and used for every menu item click.
	 */
	private ActionBarHelper actionBar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_menu_items, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper decides what each item does, and whether the click counts as handled.
		return actionBar.onMenuItemSelected(item);
	}

	@Override
	public boolean onSearchRequested() {
		// Without the main database, the check's hint takes over, and no search screen is started
		// from here.
		if (LocalStorage.checkDownlaodMainDB(this, DictionarySearchActivity.class))
			startActivity(new Intent(this, DictionarySearchActivity.class));
		// False tells the framework that no search dialog was started here; the dictionary screen
		// takes its place.
		return false;
	}
}
