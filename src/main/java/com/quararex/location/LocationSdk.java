package com.quararex.location;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.quararex.location.settings.LocationSettings;

/**
 * The location SDK's entry: start keeps the app's settings and runs LocationTask on a thread of its
 * own, again after each upload interval, until stop.
 */
public final class LocationSdk {
	private static HandlerThread thread = null;
	static Handler handler = null;
	static LocationTask task = null;

	public static synchronized void start(Context context, String appName, String appKey, String appSecret,
			String channel) {
		LocationSettings.getInstance(context).setApp(appName, appKey, appSecret, channel);
		if (thread != null)
			return;
		thread = new HandlerThread("LocationSdk");
		thread.start();
		handler = new Handler(thread.getLooper());
		task = new LocationTask(context.getApplicationContext());
		handler.post(task);
	}

	public static synchronized void stop() {
		if (thread == null)
			return;
		handler.removeCallbacks(task);
		thread.quit();
		thread = null;
	}
}
