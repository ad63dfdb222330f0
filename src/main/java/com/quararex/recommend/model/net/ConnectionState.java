package com.quararex.recommend.model.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.info.DeviceInfo;

/**
 * The state of the device's active network, read from the system each time it is asked for.
 */
public final class ConnectionState {
	private static ConnectionState instance = new ConnectionState();

	/** Type of the active network ("WIFI", "MOBILE"), "" without one. */
	public String networkType = "";
	/** Its extra name (the access point or carrier), "" without one. */
	public String networkName = "";

	public static ConnectionState getInstance() {
		NetworkInfo info = getActiveNetwork();
		instance.networkType = info == null ? "" : info.getTypeName();
		instance.networkName = info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
		return instance;
	}

	private static NetworkInfo getActiveNetwork() {
		Context context = RecommendConfig.getInstance().getContext();
		if (context == null)
			return null;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isAvailable();
	}

	public static boolean isConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The key that tells this device apart: its IMEI. */
	public static String getDeviceKey() {
		return DeviceInfo.getInstance().imei;
	}
}
