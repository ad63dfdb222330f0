/*
 * Supplies login timing and country-code settings read through ConfigUtil, each with a built-in
 * default to fall back on. Numbers are parsed from stored strings: a missing key keeps the
 * default, and a parse error is logged and also keeps the default. conf_strongLogin (through
 * readInt) and conf_timeoutToExp (through the four-argument readLong) are read with the encrypted
 * flag set; the other long settings are read without it. Country codes come from a stored list
 * separated by '#', or else from the static default list.
 */
package com.quararex.woa;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * login config
 * 
 */
public final class LoginConfig {

	private static long timeoutLogin = 30 * 1000;
	/** Default for "conf_timeoutTryLogin" */
	private static long timeoutTryLogin = 20 * 1000;
	/** Default for "conf_intevalFirstTry" */
	private static long intervalFirstTry = 4000;
	/** Default for "conf_intevalNextTry" */
	private static long intervalNextTry = 2000;
	private static long intervalRetry = 2000;
	/** Default for "conf_timeoutGuid" */
	private static long timeoutGuid = 7 * 60 * 60 * 1000;
	private static long intervalCheck = 60 * 1000;
	private static int maxRetry = 3;
	/** Default for "conf_strongLogin" */
	public static int strongLogin = 1;
	/** Default for "conf_timeoutToExp" */
	public static long timeoutToExp = 600000;

	/** Default country codes, used when none are configured. */
	private static List countryCodes = new ArrayList(0);

	static {
		countryCodes.add(new CountryCode("86", ""));
		countryCodes.add(new CountryCode("1", ""));
		countryCodes.add(new CountryCode("1", ""));
		countryCodes.add(new CountryCode("886", ""));
		countryCodes.add(new CountryCode("852", ""));
		countryCodes.add(new CountryCode("61", ""));
		countryCodes.add(new CountryCode("49", ""));
		countryCodes.add(new CountryCode("33", ""));
		countryCodes.add(new CountryCode("44", ""));
		countryCodes.add(new CountryCode("62", ""));
		countryCodes.add(new CountryCode("60", ""));
		countryCodes.add(new CountryCode("13", ""));
		countryCodes.add(new CountryCode("63", ""));
		countryCodes.add(new CountryCode("91", ""));
		countryCodes.add(new CountryCode("82", ""));
	}

	/**
	 * Reads the key with the encrypted flag set. A null value leaves defaultValue, and an
	 * unparsable string is logged and also leaves defaultValue.
	 */
	private static int readInt(Context context, String key, int defaultValue) {
		int ret = defaultValue;
		try {
			String str = ConfigUtil.readString(context, key, true);
			if(str != null) {
				ret = Integer.parseInt(str);
			}
		} catch(Exception e) {
			Logger.logError("", "", e);
		}
		return ret;
	}

	public static long getTryLoginTimeout(Context context) {
		// Read without the encrypted flag through the three-argument readLong; the default is 20
		// 000 ms.
		long ret = readLong(context, "conf_timeoutTryLogin", timeoutTryLogin);
		return ret;
	}

	private static long readLong(Context context, String key, long defaultValue) {
		return readLong(context, key, defaultValue, false);
	}

	private static long readLong(Context context, String key,
			long defaultValue, boolean encrypted) {
		long ret = defaultValue;
		try {
			String str = ConfigUtil.readString(context, key, encrypted);
			if(str != null) {
				ret = Long.parseLong(str);
			}
		} catch(Exception e) {
			Logger.logError("", "", e);
		}
		return ret;
	}

	public static long getIntervalFirstTry(Context context) {
		long ret = readLong(context, "conf_intevalFirstTry", intervalFirstTry);
		return ret;
	}

	public static long getIntervalNextTry(Context context) {
		long ret = readLong(context, "conf_intevalNextTry", intervalNextTry);
		return ret;
	}

	/**
	 * The default is seven hours: 7 × 60 × 60 × 1000 = 25,200,000 ms.
	 */
	public static long getTimeoutGuid(Context context) {
		long ret = readLong(context, "conf_timeoutGuid", timeoutGuid);
		return ret;
	}

	public static int getStrongLogin(Context context) {
		int ret = readInt(context, "conf_strongLogin", strongLogin);
		return ret;
	}

	public static long getTimeoutToExp(Context context) {
		// Unlike the other long settings, this key is read with the encrypted flag set; the
		// default is 600 000 ms.
		long ret = readLong(context, "conf_timeoutToExp", timeoutToExp, true);
		return ret;
	}

	public static List getCountryCodes(Context context) {
		// The shared static list itself, not a copy, is returned when the stored value is null or
		// empty or when parsing throws.
		List list = countryCodes;
		String stored = ConfigUtil.readString(context, "conf_countryCode");
		if(stored != null && !"".equals(stored)) {
			try {
				list = new ArrayList();
				// The delimiter is a regex, so '#' is escaped; StringSplitter drops blank parts,
				// so "a##b" gives [a, b].
				List source = StringSplitter.split(stored, "\\#");
				// Code 86 heads the list whenever at least one part exists, even if no later part
				// passes the checks; a stored value made only of blanks or '#' yields an empty
				// list, not the defaults.
				if(source != null && source.size() > 0) {
					list.add(new CountryCode("86", ""));
				}
				// Records the first fields already taken, so each first field is used once and the
				// earliest entry wins.
				Set set = new HashSet(0);
				Iterator iter = source.iterator();
				while(iter.hasNext()) {
					String code = (String)iter.next();
					if(!StringUtil.isBlank(code)) {
						// Each entry is split on ':' and needs at least two numeric fields, which
						// CountryCode receives in reverse order. Example: "44:1#44:2#7:x" gives 86
						// first, then CountryCode("1", "44"); the second 44 is skipped as a
						// repeat, and 7:x fails the numeric check.
						String[] data = code.split("\\:");
						if(data.length >= 2 && StringUtil.isNumeric(data[0])
								&& StringUtil.isNumeric(data[1])
								&& !set.contains(data[0])) {
							set.add(data[0]);
							list.add(new CountryCode(data[1], data[0]));
						}
					}
				}
			} catch(Exception ex) {
				// Any exception discards the partial list and falls back to the defaults.
				list = countryCodes;
			}
		}
		return list;
	}

}
