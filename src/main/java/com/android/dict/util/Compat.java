package com.android.dict.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

/**
 * What the system offers the app.
 */
public final class Compat {

	/** True when the system draws an action bar for the app's theme (of its manifest). */
	public static boolean hasNativeActionBar() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return false;
		Resources.Theme theme = JniApi.appcontext.getResources().newTheme();
		theme.applyStyle(JniApi.appcontext.getApplicationInfo().theme, true);
		TypedValue value = new TypedValue();
		return theme.resolveAttribute(android.R.attr.windowActionBar, value, true) && value.data != 0;
	}
}
