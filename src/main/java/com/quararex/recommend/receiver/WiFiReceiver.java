package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.quararex.recommend.task2.DownloadHelper;

/**
 * Starts the downloads that wait for WiFi each time WiFi reports enabled; a disabled state is only
 * logged.
 */
public class WiFiReceiver extends BroadcastReceiver {
	private static IntentFilter filter;

	public final void register(Context ctx) {
		// The filter is static, so registering a second instance replaces the one shared field.
		filter = new IntentFilter();
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		ctx.registerReceiver(this, filter);
	}

	public final void unregister(Context ctx) {
		// Throws IllegalArgumentException if this receiver was never registered with ctx.
		ctx.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();

		// WIFI_STATE_CHANGED also fires for transitional states, so the current state is read from
		// WifiManager rather than the intent.
		if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
			WifiManager wifiManager = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			boolean isWifiEnabled = wifiManager.isWifiEnabled();
			if (isWifiEnabled) {
				Log.d("Rmd1.0.5 fix1", "WiFi change enable");
				DownloadHelper.getInstance().runPending();
			} else {
				Log.d("Rmd1.0.5 fix1", "WiFi change unenable");
			}
		}

	}

}
