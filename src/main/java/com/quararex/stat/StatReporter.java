/*
 * Acts as the central reporting object, built from a Context that it keeps along with cached
 * telephony and build info. reportAll starts worker threads that upload the stored offline file,
 * send the crash report while crashPending is set, and send the start report. Those threads read
 * its fields and call back into postToServer, saveOffline and collectBaseInfo. A failed post is
 * appended to the per-package file that SendPackageThread later sends and deletes. Payloads carry
 * a time string and an MD5 hashcode over selected fields.
 */
package com.quararex.stat;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatReporter {

	/**
	 * Every thread uses this context for the package name, content resolver and system services.
	 */
	Context context = null;

	/**
	 * This is filled in the constructor; addDeviceInfo and collectBaseInfo retry the lookup
	 * whenever it is still null.
	 */
	TelephonyInfo telephonyInfo = null;

	DeviceInfo buildInfo = null;

	/**
	 * This flag is read by reportAll and sendCrashReport; besides its initializer, setCrashPending
	 * is the only writer.
	 */
	boolean crashPending = false;

	public StatReporter(Context context) {
		this.context = context;
		this.telephonyInfo = TelephonyUtil.getTelephonyInfo(this.context);
		this.buildInfo = BuildInfoProvider.getBuildInfo();
	}

	/**
	 * Adds MAC, OS, build and display fields to the given object and returns that same object; a
	 * null argument comes back as null.
	 */
	private JSONObject addCommonInfo(JSONObject json)
			throws JSONException {

		if (json == null)
			json = null;
		else {
			if (this.buildInfo == null) {
				this.buildInfo = BuildInfoProvider.getBuildInfo();
			}

			json.put("mac", WifiMacReader.getWifiMacAddress(this.context));
			json.put("os", "Android");
			
			if (this.buildInfo != null) {
				json.put("os_version", this.buildInfo.getOsVersion());
				json.put("model", this.buildInfo.getModel());
				json.put("manufacturer", this.buildInfo.getManufacturer());
			}

			json.put("resolution", DisplayUtil.getResolution(this.context));
			json.put("dpi", String.valueOf(DisplayUtil.getDpi(this.context)));
		}
		return json;
	}

	private void sendCustomEvent(String eventName, String eventContent) {
		new CustomEventThread(this, eventName, eventContent).start();
	}

	private void setCrashPending(boolean crashPending) {
		this.crashPending = crashPending;
	}

	// postParams gives null for any failed send.
	public static boolean postToServer(String api, List params) {
		// Null or empty params fail at once, without a network call.
		if (params == null) {
			return false;
		} else if (params.size() == 0) {
			return false;
		}
		// The api string selects the URL; an api matching none of the four leaves str null when it
		// reaches postParams.
		String str = null;
		if (api.equals(ServiceConstants.ON_START_SERVICE)) {
			str = StatUrls.START_URL;
		}
		if (api.equals(ServiceConstants.CUSTOM_EVENT_SERVICE)) {
			str = StatUrls.EVENT_URL;
		}
		if (api.equals(ServiceConstants.ERROR_REPORT_SERVICE)) {
			str = StatUrls.ERROR_URL;
		}
		if (api.equals(ServiceConstants.SEND_PACKAGE_SERVICE)) {
			str = StatUrls.PACKAGE_URL;
		}
		HttpManager httpManager = new HttpManager();
		String response = httpManager.postParams(str, params);
		// Success only means postParams returned a non-null response, whatever that response
		// contains.
		return response != null;
	}

	/**
	 * Wraps an api name and a JSON payload as two pairs, api first and then param holding the JSON
	 * text, the same shape the worker threads build by hand.
	 */
	private static List buildNameValuePairs(String api,
			JSONObject json) {

		ArrayList pairs = new ArrayList();

		BasicNameValuePair apiPair = new BasicNameValuePair(
				ServiceConstants.API, api);
		pairs.add(apiPair);

		BasicNameValuePair paramPair = new BasicNameValuePair(
				ServiceConstants.PARAM, json.toString());
		pairs.add(paramPair);

		return pairs;
	}

	/**
	 * Adds the app identity fields: key, android_id, package, channel and both version values.
	 * Unlike the other helpers, it does not check for a null json.
	 */
	private JSONObject addAppInfo(JSONObject json)
			throws JSONException {
		json.put("application_key", AppMetadata.getApplicationKey(this.context));

		json.put("android_id", Settings.Secure.getString(this.context
				.getContentResolver(), Settings.Secure.ANDROID_ID));

		json.put("app", this.context.getPackageName());
		
		json.put("channel", AppMetadata.getChannel(this.context));

		json.put("version_name", AppVersion.getVersionName(this.context));

		json.put("version_code", String.valueOf(AppVersion.getVersionCode(this.context)));
		return json;
	}

	/**
	 * Adds the SIM and network fields only when telephony info can be obtained; without a
	 * telephony service they are absent and the object is returned unchanged.
	 */
	private JSONObject addDeviceInfo(JSONObject json)
			throws JSONException {
		if (json == null)
			json = null;
		else {
			if (this.telephonyInfo == null) {
				this.telephonyInfo = TelephonyUtil.getTelephonyInfo(this.context);
			}
			if (this.telephonyInfo != null) {
				json.put("device_id", telephonyInfo.getDeviceId());
				json.put("operator_name", telephonyInfo.getOperatorName());
				json.put("operator", telephonyInfo.getOperator());
				json.put("sim_operator", telephonyInfo.getSimOperatorName());
				json.put("network_type", telephonyInfo.getNetworkType());
				json.put("phone_type", telephonyInfo.getPhoneType());
				json.put("phone_number", telephonyInfo.getPhoneNumber());
				json.put("sim_country", telephonyInfo.getSimCountry());
			}
		}
		return json;
	}

	private void sendCrashReport() {
		if (this.crashPending) {
			new ErrorReportThread(this).start();
		}
	}

	/**
	 * Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 offsets. Fields
	 * are not zero-padded, so minute 7 prints as "7", not "07".
	 */
	private static String formatCurrentTime() {
		Date d = new Date();
		int y = 1900 + d.getYear();
		int m = 1 + d.getMonth();
		int date = d.getDate();
		int h = d.getHours();
		int min = d.getMinutes();
		int s = d.getSeconds();
		return y + "-" + m + "-" + date+" "+h+":"+min+":"+s;
	}

	/**
	 * The time is put first because computeHash reads it, so the hash must be computed only after
	 * every field it covers is in place.
	 */
	private static JSONObject addTimeAndHash(JSONObject json)
			throws JSONException {
		Date d = new Date();
		int y = 1900 + d.getYear();
		int m = 1 + d.getMonth();
		int date = d.getDate();
		int h = d.getHours();
		int min = d.getMinutes();
		int s = d.getSeconds();
		json.put("time", y + "-" + m + "-" + date+" "+h+":"+min+":"+s);
		json.put("hashcode", computeHash(json));
		return json;
	}

	/**
	 * Joins the present fields in the fixed order application_key, time, mac, device_id and
	 * returns the MD5 hex of that string. An absent field is skipped, so with only mac and
	 * device_id the string starts with "&mac=". The result is null if a getString throws.
	 */
	private static String computeHash(JSONObject json) {
		String hash = null;
		StringBuilder builder = new StringBuilder();
		try {

			String part;
			if (json.has("application_key")) {
				part = String.format("application_key=%s",
						new Object[] { json
								.getString("application_key") });
				builder.append(part);
			}
			if (json.has("time")) {
				part = String.format("&time=%s",
						new Object[] { json.getString("time") });
				builder.append(part);
			}

			if (json.has("mac")) {
				part = String.format("&mac=%s", new Object[] { json.getString("mac") });						
				builder.append(part);
			}
			if (json.has("device_id")) {
				part = String.format("&device_id=%s",
						new Object[] { json.getString("device_id") });
				builder.append(part);
			}
			hash = Md5Util.md5Hex(builder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hash;
	}

	private void sendStoredPackage() {
		new SendPackageThread(this).start();
	}

	/**
	 * The upload of the stored file, the optional crash report and the start report run as
	 * independent threads, so the order in which they finish is not fixed.
	 */
	public final void reportAll() {
		new SendPackageThread(this).start();		
		if (crashPending) {
			new ErrorReportThread(this).start();
		}		
		new StartReportThread(this).start();		
	}

	/**
	 * Appends the record with its type to the per-package file, the same path SendPackageThread
	 * reads and deletes. An IOException is printed and that record is dropped.
	 */
	public final void saveOffline(int type, JSONObject json) {
		try {
			String path = StorageConstants.SDCARD_SYSTEM_DIR+this.context.getPackageName();
			JsonStore.appendRecord(path, type, json);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the full start-report payload in one pass: display and build fields, app identity,
	 * telephony fields, then time and hashcode last so the hash sees application_key, time, mac
	 * and device_id. A JSONException stops filling, but the partly built object is still returned.
	 */
	public final JSONObject collectBaseInfo() {
		JSONObject json = new JSONObject();
		try {

			if (this.buildInfo == null) {
				this.buildInfo = BuildInfoProvider.getBuildInfo();
			}

			json.put("mac", WifiMacReader.getWifiMacAddress(this.context));
			json.put("os", "Android");
			
			if (this.buildInfo != null) {
				json.put("os_version", this.buildInfo.getOsVersion());
				json.put("model", this.buildInfo.getModel());
				json.put("manufacturer", this.buildInfo.getManufacturer());
			}

			json.put("resolution", DisplayUtil.getResolution(this.context));
			json.put("dpi", String.valueOf(DisplayUtil.getDpi(this.context)));

			json.put("application_key", AppMetadata.getApplicationKey(this.context));

			json.put("android_id", Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID));

			json.put("app", this.context.getPackageName());
			
			json.put("channel", AppMetadata.getChannel(this.context));

			json.put("version_name", AppVersion.getVersionName(this.context));

			json.put("version_code", String.valueOf(AppVersion.getVersionCode(this.context)));

			if (this.telephonyInfo == null) {
				this.telephonyInfo = TelephonyUtil.getTelephonyInfo(this.context);
			}
			if (this.telephonyInfo != null) {
				json.put("device_id", telephonyInfo.getDeviceId());
				json.put("operator_name", telephonyInfo.getOperatorName());
				json.put("operator", telephonyInfo.getOperator());
				json.put("sim_operator", telephonyInfo.getSimOperatorName());
				json.put("network_type", telephonyInfo.getNetworkType());
				json.put("phone_type", telephonyInfo.getPhoneType());
				json.put("phone_number", telephonyInfo.getPhoneNumber());
				json.put("sim_country", telephonyInfo.getSimCountry());
			}
			
			Date now = new Date();
			int y = 1900 + now.getYear();
			int m = 1 + now.getMonth();
			int date = now.getDate();
			int h = now.getHours();
			int min = now.getMinutes();
			int s = now.getSeconds();
			json.put("time", y + "-" + m + "-" + date + " " + h + ":" + min + ":"	+ s);
			
			json.put("hashcode", computeHash(json));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return json;
	}
}
