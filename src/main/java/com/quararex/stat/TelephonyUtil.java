package com.quararex.stat;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyUtil {

	private static TelephonyManager telephonyManager = null;

	private static String getNetworkTypeName(int networkType) {
		String str = "unknown";
		switch (networkType) {
		case 1:
			str = "GPRS";
			break;
		case 2:
			str = "EDGE";
			break;
		case 3:
			str = "UMTS";
			break;
		case 4:
			str = "CDMA";
			break;
		case 5:
			str = "EVDO0";
			break;
		case 6:
			str = "EVDOA";
			break;
		case 7:
			str = "1xRTT";
			break;
		case 8:
			str = "HSDPA";
			break;
		case 9:
			str = "HSUPA";
			break;
		case 10:
			str = "HSPA";
			break;
		default:
			break;
		}

		return str;
	}

	private static String getPhoneTypeName(int phoneType) {

		String str = "none";
		switch (phoneType) {
		case 1:
			str = "GSM/WCDMA";
			break;
		case 2:
			str = "CDMA";
			break;
		default:
			break;
		}

		return str;
	}

	public static DeviceInfo2 getDeviceInfo(Context context) {
		DeviceInfo2 deviceInfo = null;

		if (telephonyManager == null)
			telephonyManager = (TelephonyManager) context
					.getSystemService("phone");

		if (telephonyManager == null) {
			return deviceInfo;
		}

		deviceInfo = new DeviceInfo2();

		String pn = telephonyManager.getLine1Number();
		deviceInfo.setPhoneNumber(pn);

		String d = telephonyManager.getDeviceId();
		deviceInfo.setDeviceId(d);
		
		String soi = telephonyManager.getSimOperatorName();
		deviceInfo.setSimOperatorName(soi);

		String oi = telephonyManager.getNetworkOperatorName();
		deviceInfo.setOperatorName(oi);
		
		String oper = telephonyManager.getNetworkOperator();
		deviceInfo.setOperator(oper);
		
		String sc = telephonyManager.getSimCountryIso();
		deviceInfo.setSimCountry(sc);
		
		int networkType = telephonyManager.getNetworkType();
		String networkTypeName = getNetworkTypeName(networkType);
		deviceInfo.setNetworkType(networkTypeName);
		
		int phoneType = telephonyManager.getPhoneType();
		String phoneTypeName = getPhoneTypeName(phoneType);
		deviceInfo.setPhoneType(phoneTypeName);
		
		return deviceInfo;
	}
}
