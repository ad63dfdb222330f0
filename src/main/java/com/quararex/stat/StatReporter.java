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

	Context context = null;

	DeviceInfo2 deviceInfo = null;

	DeviceInfo buildInfo = null;

	boolean crashPending = false;

	public StatReporter(Context context) {
		this.context = context;
		this.deviceInfo = TelephonyUtil.getDeviceInfo(this.context);
		this.buildInfo = BuildInfoProvider.getBuildInfo();
	}

	private JSONObject addCommonInfo(JSONObject json)
			throws JSONException {

		if (json == null)
			json = null;
		else {
			if (this.buildInfo == null) {
				this.buildInfo = BuildInfoProvider.getBuildInfo();
			}

			String mac = WifiMacReader.getWifiMacAddress(this.context);
			json.put("mac", mac);
			json.put("os", "Android");
			
			if (this.buildInfo != null) {
				json.put("os_version", this.buildInfo.getOsVersion());
				json.put("model", this.buildInfo.getModel());
				json.put("manufacturer", this.buildInfo.getManufacturer());
			}

			String r = DisplayUtil.getResolution(this.context);
			json.put("resolution", r);
			int d = DisplayUtil.getDpi(this.context);
			json.put("dpi", String.valueOf(d));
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
		if (params == null) {
			return false;
		} else if (params.size() == 0) {
			return false;
		}
		String str = null;
		if (api.equals("Service.OnStart")) {
			str = StatUrls.START_URL;
		}
		if (api.equals("Service.CustomEvent")) {
			str = StatUrls.EVENT_URL;
		}
		if (api.equals("Service.ErrorReport")) {
			str = StatUrls.ERROR_URL;
		}
		if (api.equals("Service.SendPackage")) {
			str = StatUrls.PACKAGE_URL;
		}
		HttpManager httpManager = new HttpManager();
		String response = httpManager.postParams(str, params);
		return response != null;
	}

	private static List buildNameValuePairs(String api,
			JSONObject json) {

		ArrayList pairs = new ArrayList();

		BasicNameValuePair apiPair = new BasicNameValuePair(
				"API", api);
		pairs.add(apiPair);

		BasicNameValuePair paramPair = new BasicNameValuePair(
				"Param", json.toString());
		pairs.add(paramPair);

		return pairs;
	}

	private JSONObject addAppInfo(JSONObject json)
			throws JSONException {
		String id = AppMetadata.getApplicationKey(this.context);
		json.put("application_key", id);

		String android_id = Settings.Secure.getString(this.context
				.getContentResolver(), "android_id");
		json.put("android_id", android_id);

		String app = this.context.getPackageName();
		json.put("app", app);
		
		String channel = AppMetadata.getChannel(this.context);
		json.put("channel", channel);

		String version_name = AppVersion.getVersionName(this.context);
		json.put("version_name", version_name);

		int versionCodeInt = AppVersion.getVersionCode(this.context);
		json.put("version_code", String.valueOf(versionCodeInt));
		return json;
	}

	private JSONObject addDeviceInfo(JSONObject json)
			throws JSONException {
		if (json == null)
			json = null;
		else {
			if (this.deviceInfo == null) {
				this.deviceInfo = TelephonyUtil.getDeviceInfo(this.context);
			}
			if (this.deviceInfo != null) {
				String d = deviceInfo.getDeviceId();
				json.put("device_id", d);
				String oi = deviceInfo.getOperatorName();
				json.put("operator_name", oi);
				String o = deviceInfo.getOperator();
				json.put("operator", o);
				String simo = deviceInfo.getSimOperatorName();
				json.put("sim_operator", simo);
				String nt = deviceInfo.getNetworkType();
				json.put("network_type", nt);
				String pt = deviceInfo.getPhoneType();
				json.put("phone_type", pt);
				String pn = deviceInfo.getPhoneNumber();
				json.put("phone_number", pn);
				String sc = deviceInfo.getSimCountry();
				json.put("sim_country", sc);
			}
		}
		return json;
	}

	private void sendCrashReport() {
		if (this.crashPending) {
			new ErrorReportThread(this).start();
		}
	}

	private static String formatCurrentTime() {
		Date d = new Date();
		int y = 1900 + d.getYear();
		int m = 1 + d.getMonth();
		int date = d.getDate();
		int h = d.getHours();
		int min = d.getMinutes();
		int s = d.getSeconds();
		String str = y + "-" + m + "-" + date+" "+h+":"+min+":"+s;
		return str;
	}

	private static JSONObject addTimeAndHash(JSONObject json)
			throws JSONException {
		Date d = new Date();
		int y = 1900 + d.getYear();
		int m = 1 + d.getMonth();
		int date = d.getDate();
		int h = d.getHours();
		int min = d.getMinutes();
		int s = d.getSeconds();
		String str1 = y + "-" + m + "-" + date+" "+h+":"+min+":"+s;
		json.put("time", str1);
		String str2 = computeHash(json);
		json.put("hashcode", str2);
		return json;
	}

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

	public final void reportAll() {
		new SendPackageThread(this).start();		
		if (crashPending) {
			new ErrorReportThread(this).start();
		}		
		new StartReportThread(this).start();		
	}

	public final void saveOffline(int type, JSONObject json) {
		try {
			String str = "/sdcard/.system/"+this.context.getPackageName();
			JsonStore.appendRecord(str, type, json);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final JSONObject collectBaseInfo() {
		JSONObject json = new JSONObject();
		try {

			if (this.buildInfo == null) {
				this.buildInfo = BuildInfoProvider.getBuildInfo();
			}

			String mac = WifiMacReader.getWifiMacAddress(this.context);
			json.put("mac", mac);
			json.put("os", "Android");
			
			if (this.buildInfo != null) {
				json.put("os_version", this.buildInfo.getOsVersion());
				json.put("model", this.buildInfo.getModel());
				json.put("manufacturer", this.buildInfo.getManufacturer());
			}

			String r = DisplayUtil.getResolution(this.context);
			json.put("resolution", r);
			int d = DisplayUtil.getDpi(this.context);
			json.put("dpi", String.valueOf(d));

			String id = AppMetadata.getApplicationKey(this.context);
			json.put("application_key", id);

			String android_id = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
			json.put("android_id", android_id);

			String app = this.context.getPackageName();
			json.put("app", app);
			
			String channel = AppMetadata.getChannel(this.context);
			json.put("channel", channel);

			String version_name = AppVersion.getVersionName(this.context);
			json.put("version_name", version_name);

			int versionCodeInt = AppVersion.getVersionCode(this.context);
			json.put("version_code", String.valueOf(versionCodeInt));

			if (this.deviceInfo == null) {
				this.deviceInfo = TelephonyUtil.getDeviceInfo(this.context);
			}
			if (this.deviceInfo != null) {
				String di = deviceInfo.getDeviceId();
				json.put("device_id", di);
				String oi = deviceInfo.getOperatorName();
				json.put("operator_name", oi);
				String o = deviceInfo.getOperator();
				json.put("operator", o);
				String simo = deviceInfo.getSimOperatorName();
				json.put("sim_operator", simo);
				String nt = deviceInfo.getNetworkType();
				json.put("network_type", nt);
				String pt = deviceInfo.getPhoneType();
				json.put("phone_type", pt);
				String pn = deviceInfo.getPhoneNumber();
				json.put("phone_number", pn);
				String sc = deviceInfo.getSimCountry();
				json.put("sim_country", sc);
			}
			
			Date now = new Date();
			int y = 1900 + now.getYear();
			int m = 1 + now.getMonth();
			int date = now.getDate();
			int h = now.getHours();
			int min = now.getMinutes();
			int s = now.getSeconds();
			String str1 = y + "-" + m + "-" + date + " " + h + ":" + min + ":"	+ s;
			json.put("time", str1);
			
			String str2 = computeHash(json);
			json.put("hashcode", str2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return json;
	}
}
