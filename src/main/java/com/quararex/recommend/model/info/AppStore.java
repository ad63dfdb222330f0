package com.quararex.recommend.model.info;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

/**
 * The device's room for apps: its storage and memory, and the network it would download over.
 */
public final class AppStore {
	private static AppStore instance = null;
	private final Context context;

	private AppStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static AppStore load(Context context) {
		instance = new AppStore(context);
		return instance;
	}

	public static AppStore getInstance(Context context) {
		return instance == null ? load(context) : instance;
	}

	/** 0 without a network, 1 on WiFi, 2 on a mobile network. */
	public int getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** Free bytes on the storage card, "0" without one. */
	public String getStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return "0";
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return String.valueOf(stat.getAvailableBytes());
	}

	/** Total bytes of memory. */
	public String getRamSize() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		return String.valueOf(memory.totalMem);
	}
}
