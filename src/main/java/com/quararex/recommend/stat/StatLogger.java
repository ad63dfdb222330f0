/*
 * Appends usage records to a single JSON array that is stored as a string in preferences. Every
 * public logging method goes through add, tagging the record with a type such as "event",
 * "action", "start", "end" or "page". The upload reads the array with getRecords and later drops
 * the sent front part with removeRecords. Records added in between go at the end and survive.
 */
package com.quararex.recommend.stat;

import android.content.Context;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.file.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's usage log: events, their ends and the user's actions, each with its time, kept in the
 * preferences until the action-log upload sends them.
 */
public final class StatLogger {
	private static final String PREFS = "recommend_stat_prefs";
	private static final String KEY = "s_action_log";

	public static void logEvent(String action) {
		add("event", action, null);
	}

	public static void logEvent(String action, String value) {
		add("event", action, value);
	}

	public static void logEventEnd(String action) {
		add("event_end", action, null);
	}

	public static void log(String action, String value) {
		add("event", action, value);
	}

	public static void logAction(String action) {
		add("action", action, null);
	}

	public static void logAction(String action, String value) {
		add("action", action, value);
	}

	public static void logStart(String action) {
		add("start", action, null);
	}

	public static void logEnd(String action) {
		add("end", action, null);
	}

	public static void logPageEnter(String page) {
		add("page", page, null);
	}

	/**
	 * Reads, changes and writes back the whole array. Without synchronization, two threads could
	 * each write back an array missing the other's record.
	 */
	private static synchronized void add(String type, String action, String value) {
		Context context = RecommendConfig.getInstance().getContext();
		// A record logged before the SDK has a context is silently dropped.
		if (context == null)
			return;
		try {
			JSONArray records = read(context);
			JSONObject record = new JSONObject();
			record.put("type", type);
			record.put("action", action);
			if (value != null)
				record.put("value", value);
			// The time is in milliseconds since the epoch.
			record.put("time", System.currentTimeMillis());
			records.put(record);
			PreferenceUtils.putString(context, PREFS, KEY, records.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static JSONArray read(Context context) {
		try {
			// A stored string that isn't a JSON array gives an empty array, so logging starts over
			// from nothing.
			return new JSONArray(PreferenceUtils.getString(context, PREFS, KEY));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** The records not yet sent; empty when there are none. */
	public static synchronized JSONArray getRecords(Context context) {
		return read(context);
	}

	/** Drops the first count records, once they have been sent. */
	public static synchronized void removeRecords(Context context, int count) {
		JSONArray records = read(context), rest = new JSONArray();
		// Keeps the records from index count onward. For example, with 5 stored and count 3 the
		// last 2 stay, and a count past the end keeps none.
		for (int i = count; i < records.length(); i++)
			rest.put(records.opt(i));
		PreferenceUtils.putString(context, PREFS, KEY, rest.toString());
	}
}
