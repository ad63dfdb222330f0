package com.quararex.stat;

import android.os.Build;

/**
 * The device's build: its system version, model and maker.
 */
public final class BuildInfoProvider {

	public static DeviceInfo getBuildInfo() {
		DeviceInfo info = new DeviceInfo();
		info.setOsVersion(Build.VERSION.RELEASE);
		info.setModel(Build.MODEL);
		info.setManufacturer(Build.MANUFACTURER);
		return info;
	}
}
