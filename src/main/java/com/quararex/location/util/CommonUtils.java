/*
 * Static helpers for device and app details, current time strings, and a reversible string
 * transform that decryptString undoes: Base64, then XOR with a Base64-encoded key, then Base64
 * again. Errors are caught and turned into fixed fallbacks.
 */
package com.quararex.location.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {
	public static String getDateString(){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(new Date());
	}
	
	/**
	 * Returns the device id, or the fixed fallback "123456789" when the id is empty or reading it
	 * throws.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telMgr.getDeviceId();
			if (!TextUtils.isEmpty(imei)) {
				return imei;
			} 
		} catch (Exception e) {
		}
		
		return "123456789";
	}
	
	/**
	 * Returns "" for null or empty input and when any step throws.
	 */
	public static String encryptString(String data){
		String result = "";
		if(!TextUtils.isEmpty(data)){
			try {
				StringBuffer decryData = new StringBuffer();
				byte[] b = Base64.encode(data.getBytes("UTF-8"), Base64.DEFAULT);
				int datalen = b.length;
				byte[] keys = Base64.encode("YOUR_CRYPT_KEY".getBytes("UTF-8"), Base64.DEFAULT);
				int keylen = keys.length;
				for (int i = 0; i < datalen; i++) {
					// Base64 output is ASCII, and the XOR of two bytes below 128 stays below 128,
					// so each char encodes to exactly one UTF-8 byte and decryptString sees the
					// same positions. The key repeats every keylen bytes.
					char cs = (char) (b[i] ^ keys[i % keylen]);
					decryData.append(String.valueOf(cs));
				}
				byte[] encrypted = Base64.encode(decryData.toString().getBytes("UTF-8"), Base64.DEFAULT);
				result = new String(encrypted,"UTF-8");
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * Reverses encryptString: decode, XOR with the same key bytes at the same positions, then
	 * decode again. Returns "" when either decode or the UTF-8 conversion throws.
	 */
	public static String decryptString(String data) {
		String ret = "";
		try {
			StringBuffer decryData = new StringBuffer();
			byte[] b = Base64.decode(data, Base64.DEFAULT);
			int datalen = b.length;
			byte[] keys = Base64.encode("YOUR_CRYPT_KEY".getBytes("UTF-8"), Base64.DEFAULT);
			int keylen = keys.length;
			for (int i = 0; i < datalen; i++) {
				char cs = (char) (b[i] ^ keys[i % keylen]);
				decryData.append(String.valueOf(cs));
			}
			byte[] result = Base64.decode(decryData.toString(), Base64.DEFAULT);

			ret = new String(result, "UTF-8");
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Returns "" when the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	public static int getPhoneType(Context context){
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns PHONE_TYPE_NONE when the telephony service is unavailable.
		return manager != null ? manager.getPhoneType() : TelephonyManager.PHONE_TYPE_NONE;
	}
	
	public static String getTimeString(){
		SimpleDateFormat format = new SimpleDateFormat("HHmm");
		return format.format(new Date());
	}
	
	public static String getHourString(){
		// The pattern "H" gives the hour 0–23 without a leading zero, such as "9", while
		// getTimeString gives "0905" at 9:05.
		SimpleDateFormat format = new SimpleDateFormat("H");
		return format.format(new Date());
	}
}
