package com.quararex.recommend.model.info;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quararex.recommend.config.RecommendConfig;

/**
 * The device's identity, read once from the system when the SDK has a context.
 */
public final class DeviceInfo {
	private static DeviceInfo instance = null;

	public String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
	public String imei = "";
	public String imsi = "";
	public String mobileName = Build.MODEL;
	public String mobileBrand = Build.BRAND;
	/** Whether the ids were read (once there is a context they are not read again). */
	private boolean readFromSystem = false;

	public static DeviceInfo getInstance() {
		Context context = RecommendConfig.getInstance().getContext();
		if (instance == null || (!instance.readFromSystem && context != null)) {
			instance = new DeviceInfo();
			instance.readFromSystem = context != null;
			if (context != null) {
				TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				try {
					// a device without them keeps the empty ids
					String imei = manager.getDeviceId(), imsi = manager.getSubscriberId();
					if (imei != null)
						instance.imei = imei;
					if (imsi != null)
						instance.imsi = imsi;
				} catch (SecurityException e) {
					// without the phone-state permission the ids stay empty
				}
			}
		}
		return instance;
	}
}
