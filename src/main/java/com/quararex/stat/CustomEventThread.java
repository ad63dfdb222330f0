/*
 * Builds and sends one custom event on its own thread. run puts the application key, android_id,
 * Wi-Fi MAC, event name and event content into one JSON object. It wraps that object as the api
 * and param name-value pairs and posts it through StatReporter.postToServer. When the post reports
 * failure, the same JSON goes to the owning reporter's saveOffline under the custom-event type, so
 * the owner's context must be set before the thread starts.
 */
package com.quararex.stat;

import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class CustomEventThread extends Thread {
	private final String eventContent;
	private final String eventName;
	final StatReporter owner;

	CustomEventThread(StatReporter reporter, String eventName,
			String eventContent) {
		super();
		this.owner = reporter;
		this.eventName = eventName;
		this.eventContent = eventContent;
	}

	@Override
	public final void run() {
		JSONObject json = new JSONObject();
		// A JSONException here stops the remaining puts, but the partly filled object is still
		// posted below.
		try {
			String id = AppMetadata.getApplicationKey(this.owner.context);
			json.put("application_key", id);

			String android_id = Settings.Secure.getString(this.owner.context.getContentResolver(), "android_id");
			json.put("android_id", android_id);
			
			String mac = WifiMacReader.getWifiMacAddress(this.owner.context);
			json.put("mac", mac);
			
			json.put("event_name", this.eventName);
			json.put("event_content", this.eventContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List params = new ArrayList();
		BasicNameValuePair apiPair = new BasicNameValuePair(
				ServiceConstants.API, ServiceConstants.CUSTOM_EVENT_SERVICE);
		params.add(apiPair);
		BasicNameValuePair paramPair = new BasicNameValuePair(
				ServiceConstants.PARAM, json.toString());
		params.add(paramPair);
		// A false result covers both a null server response and an empty parameter list, and
		// either way the event is kept offline instead of lost.
		if (!StatReporter.postToServer(ServiceConstants.CUSTOM_EVENT_SERVICE, params))
			owner.saveOffline(StorageConstants.TYPE_CUSTOM_EVENT, json);
	}
}
