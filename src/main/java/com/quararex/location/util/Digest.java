package com.quararex.location.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of the texts given to it, in lowercase hex.
 */
public class Digest {
	private final MessageDigest md5;

	public Digest() {
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(String text, String charset) throws UnsupportedEncodingException {
		md5.update(text.getBytes(charset));
	}

	public String digest() {
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest())
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
