/*
 * Builds and runs a custom action bar inside the activity's own layout, found as the view
 * R.id.actionbar_top. create returns ActionBarHelperNative when Compat.hasNativeActionBar() is
 * true, and this class otherwise. addMenuButtons asks the activity to fill a menu and turns each
 * item into an icon button with a separator in front of it. setupButtons wires the recommend and
 * main-dictionary download buttons, then calls the onBarLayout hook. handleBackKey and openHome
 * return to HomeActivity, and most lifecycle methods are empty hooks.
 */
package com.android.dict.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dict.DownloadMainDbClickListener;
import com.android.dict.LocalStorage;
import com.android.dict.R;
import com.android.dict.activity.HomeActivity;

public class ActionBarHelper {
	/**
	 * The activity whose layout holds the bar and whose menu callbacks fill it.
	 */
	protected Activity activity;

	protected ActionBarHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The return type is ActionBarHelper, so ActionBarHelperNative must be a subclass of it.
	 */
	public static ActionBarHelper create(Activity activity) {
		if (Compat.hasNativeActionBar()) {
			return new ActionBarHelperNative(activity);
		}
		return new ActionBarHelper(activity);
	}

	/**
	 * The separator is added to the bar at once, but the button is only returned and not added;
	 * the result is null when the layout has no bar.
	 */
	private View createMenuButton(MenuItem item) {
		ImageButton button = null;
		if (getActionBarTop() != null) {
			ImageView separator = new ImageView(activity, null,
					R.attr.actionbarCompatSeparatorStyle);
			separator.setLayoutParams(new ViewGroup.LayoutParams(2,
					ViewGroup.LayoutParams.FILL_PARENT));
			getActionBarTop().addView(separator);

			button = new ImageButton(activity, null,
					R.attr.actionbarCompatButtonStyle);

			
			button.setId(item.getItemId());
			// The button is as wide as the bar's height dimension, and the bar's height sets its
			// height.
			button.setLayoutParams(new ViewGroup.LayoutParams(
					((int) activity
							.getResources()
							.getDimension(R.dimen.actionbar_compat_height)),
					ViewGroup.LayoutParams.FILL_PARENT));
			button.setImageDrawable(item.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setContentDescription(item.getTitle());
			button.setOnClickListener(new MenuItemClickListener(this, item));
		}
		return button;
	}

	private static boolean isMenuKey(int keyCode) {
		return (keyCode == KeyEvent.KEYCODE_MENU);
	}

	/**
	 * Returns true so the back key counts as consumed once openHome has started HomeActivity.
	 */
	private boolean handleBackKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openHome();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This is looked up again on every call, and it is null when the current layout has no view
	 * with this id.
	 */
	private ViewGroup getActionBarTop() {
		return ((ViewGroup) activity.findViewById(R.id.actionbar_top));
	}

	private void startSearch() {
		activity.onSearchRequested();
	}

	public void addMenuButtons() {
		// The activity's own onCreatePanelMenu fills this builder, so the bar shows the same items
		// as the options menu.
		final ActionMenuBuilder menu = new ActionMenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// If there is no bar, every item is skipped and nothing is built.
			if (getActionBarTop() != null) {
				ImageView separator = new ImageView(activity, null,
						R.attr.actionbarCompatSeparatorStyle);
				// The 2 is a width in pixels, and the separator fills the bar's height.
				separator.setLayoutParams(new ViewGroup.LayoutParams(2,
						ViewGroup.LayoutParams.FILL_PARENT));

				ImageButton button = new ImageButton(activity, null,
						R.attr.actionbarCompatButtonStyle);

				
				button.setId(item.getItemId());
				button.setLayoutParams(new ViewGroup.LayoutParams(
						((int) activity
								.getResources()
								.getDimension(R.dimen.actionbar_compat_height)),
						ViewGroup.LayoutParams.FILL_PARENT));
				button.setImageDrawable(item.getIcon());
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setContentDescription(item.getTitle());
				// A click is routed through MenuItemClickListener with this helper and the item.
				button.setOnClickListener(new MenuItemClickListener(this, item));
				// The separator goes in before each button. Each call appends another set of
				// views, and nothing removes the views added earlier.
				getActionBarTop().addView(separator);
				getActionBarTop().addView(button);
			}
		}
	}

	/**
	 * Hook for subclasses; called from setupButtons with 0.
	 */
	public void onBarLayout(int layoutResId) {
	}

	public final void setupButtons(CharSequence title) {

		// Nothing happens, not even onBarLayout, unless the layout contains the bar.
		if (getActionBarTop() != null) {
			// The title is only tested for null. A null title skips the button wiring but still
			// reaches onBarLayout(0).
			if (title != null) {
				boolean bDownloadMainDB = LocalStorage.showDownloadMainDbBtn();
				// findViewById returns null when a view is absent, so the layout must contain both
				// buttons whenever the bar exists.
				ImageButton btnRecommand = (ImageButton) activity
						.findViewById(R.id.btn_recommand);
				// The recommend button is hidden unless the package name equals this literal, but
				// it still gets its listener.
				if (!JniApi.appcontext.getPackageName()
						.equals("com.example.wordbook")) {
					btnRecommand.setVisibility(View.GONE);
				}
				btnRecommand.setOnClickListener(new RecommendClickListener(
						this));
				Button btnDownloadMainDic = (Button) activity
						.findViewById(R.id.btn_download_maindict);
				if (bDownloadMainDB) {
					btnDownloadMainDic
							.setOnClickListener(new DownloadMainDbClickListener(
									activity));
				} else {
					btnDownloadMainDic.setVisibility(View.GONE);

					// Once the download button is gone, the recommend button is anchored to the
					// parent's right edge. Margins are in pixels, in the order left, top, right,
					// bottom.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					lp.setMargins(3, 4, 5, 5);
					btnRecommand.setLayoutParams(lp);
				}

			}
			onBarLayout(0);
		}
	}

	public boolean onPrepareMenu(Menu menu) {
		return false;
	}

	/**
	 * Only the voicesearch item does anything, yet true is returned for every item, so each
	 * selection is reported as handled.
	 */
	public boolean onMenuItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.voicesearch) {
			activity.onSearchRequested();
		}
		return true;
	}

	public void ensureActionBar() {
		if (getActionBarTop() == null) {
		}
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public final void openHome() {
		Intent intent = new Intent(activity, HomeActivity.class);
		// With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
		// finished instead of a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
