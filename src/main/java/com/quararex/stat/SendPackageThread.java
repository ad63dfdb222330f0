/*
 * Uploads the stored offline file on its own thread. It reads the file named after the package
 * under the storage directory, parses it as one JSON object and posts it with the send-package
 * api. It deletes the file only after a successful post.
 */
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
		String path = StorageConstants.SDCARD_SYSTEM_DIR + this.owner.context.getPackageName();
		try {
			
			String content = JsonStore.readTextFile(path);
			if (content != null)
				json = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing file or unparsable text leaves json null, so nothing is sent and the file
		// stays for the next attempt.
		if (json == null)
			return;
		List params = new ArrayList();
		BasicNameValuePair apiPair = new BasicNameValuePair(ServiceConstants.API, ServiceConstants.SEND_PACKAGE_SERVICE);
		params.add(apiPair);
		BasicNameValuePair paramPair = new BasicNameValuePair(ServiceConstants.PARAM, json.toString());
		params.add(paramPair);
		if (StatReporter.postToServer(ServiceConstants.SEND_PACKAGE_SERVICE, params))
			FileUtil.deleteFile(path);
	}
}
