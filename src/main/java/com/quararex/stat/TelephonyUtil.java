/*
 * Snapshots phone and SIM details from the system TelephonyManager into a new TelephonyInfo,
 * turning the numeric network and phone types into readable names. The manager is cached in a
 * static field after the first successful lookup, so later calls reuse it whatever context they
 * pass.
 */
package com.quararex.stat;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyUtil {

	private static TelephonyManager telephonyManager = null;

	/**
	 * Maps the listed network-type constants to short labels; any other value gives "unknown".
	 */
	private static String getNetworkTypeName(int networkType) {
		String str = "unknown";
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			str = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			str = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			str = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			str = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			str = "EVDO0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			str = "EVDOA";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			str = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			str = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			str = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			str = "HSPA";
			break;
		default:
			break;
		}

		return str;
	}

	/**
	 * GSM and CDMA get names; every other phone type, including a device with no phone radio,
	 * gives "none".
	 */
	private static String getPhoneTypeName(int phoneType) {

		String str = "none";
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			str = "GSM/WCDMA";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			str = "CDMA";
			break;
		default:
			break;
		}

		return str;
	}

	/**
	 * Returns null only when the telephony service cannot be obtained; otherwise a new object is
	 * filled on each call.
	 */
	public static TelephonyInfo getTelephonyInfo(Context context) {
		if (telephonyManager == null)
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager == null) {
			return null;
		}

		TelephonyInfo telephonyInfo = new TelephonyInfo();

		telephonyInfo.setPhoneNumber(telephonyManager.getLine1Number());
		telephonyInfo.setDeviceId(telephonyManager.getDeviceId());
		telephonyInfo.setSimOperatorName(telephonyManager.getSimOperatorName());
		telephonyInfo.setOperatorName(telephonyManager.getNetworkOperatorName());
		telephonyInfo.setOperator(telephonyManager.getNetworkOperator());
		telephonyInfo.setSimCountry(telephonyManager.getSimCountryIso());
		
		// Names are stored instead of raw codes, so the payload carries a label such as "HSPA"
		// instead of the numeric constant.
		telephonyInfo.setNetworkType(getNetworkTypeName(telephonyManager.getNetworkType()));
		telephonyInfo.setPhoneType(getPhoneTypeName(telephonyManager.getPhoneType()));
		
		return telephonyInfo;
	}
}
