/*
 * Reports screen size and density from a DisplayMetrics that both getters cache in one static
 * field on first use. Whichever getter runs first decides which context the metrics come from, and
 * later calls ignore their context.
 */
package com.quararex.stat;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {

	private static DisplayMetrics metrics = null;

	public static String getResolution(Context context) {
		String str = null;
		if (metrics == null)
			initMetrics(context);
		// A null here means metrics could not be filled, so the getter returns null instead of a
		// size string.
		if (metrics == null)
			return str;
		// Putting the smaller side first gives the same string in either orientation, so 1920 wide
		// by 1080 high becomes "1080x1920".
		int min = Math.min(metrics.widthPixels, metrics.heightPixels);
		int max = Math.max(metrics.widthPixels, metrics.heightPixels);
		str = String.format("%dx%d", min, max);
		return str;
	}

	public static int getDpi(Context context) {
		int dpi = 0;
		if (metrics == null)
			initMetrics(context);
		// With no metrics the density falls back to 0, and the reporter sends that as "0".
		if (metrics == null)
			return dpi;
		dpi = metrics.densityDpi;
		return dpi;
	}
	
	// An Activity fills in the metrics of its display; any other context gives its resources' metrics.
	private static void initMetrics(Context context) {
		metrics = new DisplayMetrics();
		try {
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			return;
		} catch (Exception e) {
			metrics = context.getResources().getDisplayMetrics();
		}
	}

}
