package com.android.dict.util;

import android.util.Base64;

/**
 * Encodes the bytes that are posted to the servers (serial payload, sync data) as Base64 text.
 */
public final class PayloadEncoder {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
