/*
 * Sends a crash report on its own thread, but only when CrashLogReader returns a non-empty log.
 * run gathers the application key, android_id, MAC, version code, package name and the log text
 * into one JSON object. OS version and model are added only when the reporter's buildInfo is set.
 * The object is posted with the error-report api and, when the post fails, saved offline under the
 * error type. StatReporter starts this thread only while crashPending is true.
 */
package com.quararex.stat;

import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ErrorReportThread extends Thread {

	final StatReporter owner;
	

	ErrorReportThread(StatReporter reporter) {
		super();
		this.owner = reporter;
	}

	@Override
	public final void run() {
		
		String crashLog = CrashLogReader.readCrashLog();
		String crash = crashLog;
		
		// A null or empty log means there is nothing to report, so no network call is made and no
		// offline record is written.
		if ((crash == null) || (crash.length() == 0)) {
			return;
		}

		JSONObject json = new JSONObject();
		try {
			String id = AppMetadata.getApplicationKey(this.owner.context);
			json.put("application_key", id);

			String android_id = Settings.Secure.getString(this.owner.context
					.getContentResolver(), "android_id");
			json.put("android_id", android_id);

			String mac = WifiMacReader.getWifiMacAddress(this.owner.context);
			json.put("mac", mac);
			
			if (owner.buildInfo != null) {
			json.put("os_version", this.owner.buildInfo
						.getOsVersion());
			json
						.put("model", this.owner.buildInfo.getModel());
			}

			String versionCode = String.valueOf(AppVersion.getVersionCode(this.owner.context));
			json.put("version_code", versionCode);

			String app = this.owner.context.getPackageName();
			json.put("app", app);
			
			json.put("error_content", crash);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException above leaves the object partly filled, and that partial object is still
		// posted.
		List params = new ArrayList();
		BasicNameValuePair apiPair = new BasicNameValuePair(
				ServiceConstants.API, ServiceConstants.ERROR_REPORT_SERVICE);
		params.add(apiPair);
		BasicNameValuePair paramPair = new BasicNameValuePair(
				ServiceConstants.PARAM, json.toString());
		params.add(paramPair);
		if (!StatReporter.postToServer(ServiceConstants.ERROR_REPORT_SERVICE, params))
			owner.saveOffline(StorageConstants.TYPE_ERROR, json);
	}
}
