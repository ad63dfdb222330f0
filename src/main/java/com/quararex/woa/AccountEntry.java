/*
 * Holds a saved account's username, token, time and numeric type, set once in the constructor and
 * read through getters. The factories fix the type code: create gives 1 with time 0, and
 * createTimed gives 2. The is-methods test for codes 1, 2 and 3.
 */
package com.quararex.woa;

public final class AccountEntry {
	private String username;
	private String token;
	private long time;
	/**
	 * A type other than 1, 2 or 3 can only come through the public constructor, and it makes all
	 * three is-checks return false.
	 */
	private int type;

	public AccountEntry(String username, String token, long time, int type) {
		this.username = username;
		this.token = token;
		this.time = time;
		this.type = type;
	}

	public static AccountEntry create(String username, String token) {
		return new AccountEntry(username, token, 0, 1);
	}

	public static AccountEntry createTimed(String username, String token, long time) {
		return new AccountEntry(username, token, time, 2);
	}

	private static AccountEntry createSpecial(String username, String token, long time) {
		return new AccountEntry(username, token, time, 3);
	}

	public final String getUsername() {
		return username;
	}

	public final long getTime() {
		return time;
	}

	public final String getToken() {
		return token;
	}

	public final int getType() {
		return type;
	}

	public final boolean isOrdinary() {
		return type == 1;
	}

	public final boolean isTimed() {
		return type == 2;
	}

	public final boolean isSpecial() {
		return type == 3;
	}
}
