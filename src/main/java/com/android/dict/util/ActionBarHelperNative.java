package com.android.dict.util;

import android.app.Activity;

/**
 * The action bar where the system draws one: the system's bar shows the options menu, the layout's
 * bar keeps the app's own buttons.
 */
public class ActionBarHelperNative extends ActionBarHelper {

	protected ActionBarHelperNative(Activity activity) {
		super(activity);
	}

	@Override
	public void addMenuButtons() {
		activity.invalidateOptionsMenu();
	}
}
