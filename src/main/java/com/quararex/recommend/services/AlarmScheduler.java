package com.quararex.recommend.services;

import android.content.Context;

import com.quararex.recommend.receiver.WiFiReceiver;

/**
 * Keeps the SDK listening for WiFi while its service runs, so that the downloads that wait for
 * WiFi start when it comes on.
 */
public final class AlarmScheduler {
	private final Context context;
	private WiFiReceiver receiver = null;

	public AlarmScheduler(Context context) {
		this.context = context.getApplicationContext();
	}

	public final void startAlarm() {
		if (receiver != null)
			return;
		receiver = new WiFiReceiver();
		receiver.register(context);
	}

	public final void cancelAlarm() {
		if (receiver == null)
			return;
		receiver.unregister(context);
		receiver = null;
	}
}
