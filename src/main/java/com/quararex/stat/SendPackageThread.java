package com.quararex.stat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SendPackageThread extends Thread {

	final StatReporter owner;

	SendPackageThread(StatReporter reporter) {
		super();
		this.owner = reporter;
	}

	@Override
	public final void run() {
		JSONObject json = null;
		String str = "/sdcard/.system/" + this.owner.context.getPackageName();
		try {
			
			String j = JsonStore.readTextFile(str);
			if (j != null)
				json = new JSONObject(j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null)
			return;
		List params = new ArrayList();
		BasicNameValuePair apiPair = new BasicNameValuePair("API","Service.SendPackage");
		params.add(apiPair);
		BasicNameValuePair paramPair = new BasicNameValuePair("Param",json.toString());
		params.add(paramPair);
		if (StatReporter.postToServer("Service.SendPackage", params))
			FileUtil.deleteFile(str);
	}
}
