package com.quararex.recommend.model.info;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.quararex.recommend.model.net.ConnectionState;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's room for apps: its storage and memory, and the network it would download over.
 */
public final class AppStore {
	private static AppStore instance = null;

	public static AppStore load(Context context) {
		instance = new AppStore();
		return instance;
	}

	public static AppStore getInstance(Context context) {
		return instance == null ? load(context) : instance;
	}

	/** 0 without a network, 1 on WiFi, 2 on a mobile network. */
	public int getNetworkType() {
		if (!ConnectionState.isConnected())
			return 0;
		return ConnectionState.isWifi() ? 1 : 2;
	}

	/** Free bytes on the storage card, "0" without one. */
	public String getStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return "0";
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return String.valueOf((long) stat.getBlockSize() * stat.getAvailableBlocks());
	}

	/** Total bytes of memory (the first line of /proc/meminfo, in kB), "0" when it can't be read. */
	public String getRamSize() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String total = reader.readLine();
			reader.close();
			return String.valueOf(Long.parseLong(total.replaceAll("\\D", "")) * 1024);
		} catch (Exception e) {
			return "0";
		}
	}
}
