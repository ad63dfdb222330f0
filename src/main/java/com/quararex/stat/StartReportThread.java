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
		JSONObject json = owner.collectBaseInfo();

		List params = new ArrayList();
		BasicNameValuePair apiPair = new BasicNameValuePair(
				"API", "Service.OnStart");
		params.add(apiPair);
		BasicNameValuePair paramPair = new BasicNameValuePair(
				"Param", json.toString());
		params.add(paramPair);
		
		if (!StatReporter.postToServer("Service.OnStart", params))
			owner.saveOffline(0, json);
		else {
			return;
		}
		
	}
}
