package com.quararex.location.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The location SDK's settings: the app it works for, and what the server last said (how often to
 * upload, in which hours, whether to upload and to use GPS), kept in the preferences.
 */
public class LocationSettings {
	private static LocationSettings instance = null;
	private final SharedPreferences prefs;

	public String appKey;
	public String appSecret;
	public String appChannel;

	private LocationSettings(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("location_settings", Context.MODE_PRIVATE);
		appKey = prefs.getString("app_key", "");
		appSecret = prefs.getString("app_secret", "");
		appChannel = prefs.getString("app_channel", "");
	}

	public static synchronized LocationSettings getInstance(Context context) {
		if (instance == null)
			instance = new LocationSettings(context);
		return instance;
	}

	public void setApp(String appName, String appKey, String appSecret, String appChannel) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appChannel = appChannel;
		prefs.edit().putString("app_name", appName).putString("app_key", appKey).putString("app_secret", appSecret)
				.putString("app_channel", appChannel).commit();
	}

	public String getAppName() {
		return prefs.getString("app_name", "");
	}

	/** Milliseconds between two uploads; an hour until the server says otherwise. */
	public long getUploadInterval() {
		return prefs.getLong("upload_interval", 3600000L);
	}

	public void setUploadInterval(long interval) {
		prefs.edit().putLong("upload_interval", interval).commit();
	}

	/** The first hour of the day in which uploads are made. */
	public int getStartHour() {
		return prefs.getInt("start_hour", 0);
	}

	public void setStartHour(int hour) {
		prefs.edit().putInt("start_hour", hour).commit();
	}

	/** The hour of the day from which no uploads are made. */
	public int getEndHour() {
		return prefs.getInt("end_hour", 24);
	}

	public void setEndHour(int hour) {
		prefs.edit().putInt("end_hour", hour).commit();
	}

	public boolean isGpsEnabled() {
		return prefs.getBoolean("gps_enabled", true);
	}

	public void setGpsEnabled(boolean enabled) {
		prefs.edit().putBoolean("gps_enabled", enabled).commit();
	}

	public boolean isUploadEnabled() {
		return prefs.getBoolean("upload_enabled", true);
	}

	public void setUploadEnabled(boolean enabled) {
		prefs.edit().putBoolean("upload_enabled", enabled).commit();
	}
}
