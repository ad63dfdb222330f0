/*
 * Sends the start report on its own thread. It takes the full device and app snapshot from
 * collectBaseInfo, posts it with the on-start api, and saves it offline under the on-start type
 * when the post fails.
 */
package com.quararex.stat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class StartReportThread extends Thread {

	final StatReporter owner;

	StartReportThread(StatReporter reporter) {
		super();
		this.owner = reporter;
	}

	@Override
	public final void run() {
		// collectBaseInfo returns a new object even when a put fails, so json is never null here.
		JSONObject json = owner.collectBaseInfo();

		List params = new ArrayList();
		BasicNameValuePair apiPair = new BasicNameValuePair(
				ServiceConstants.API, ServiceConstants.ON_START_SERVICE);
		params.add(apiPair);
		BasicNameValuePair paramPair = new BasicNameValuePair(
				ServiceConstants.PARAM, json.toString());
		params.add(paramPair);
		
		if (!StatReporter.postToServer(ServiceConstants.ON_START_SERVICE, params))
			owner.saveOffline(StorageConstants.TYPE_ONSTART, json);
		else {
			return;
		}
		
	}
}
