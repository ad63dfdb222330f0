/*
 * Builds the request parameters sent to the recommendation server as Bundles, a URL query string,
 * or a JSON object. Every Bundle starts from buildCommonParams, which adds app, SDK and version
 * fields, a session token, and the channel id when one is set. Each builder except buildJsonParams
 * and buildCommonParams also adds the html5 flag from RecommendConfig. The session token and
 * channel id are passed through CipherUtil with one fixed key and hex-encoded.
 */
package com.quararex.recommend.action;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.file.PackageChecker;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.file.StringUtils;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.model.info.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求需要使用的参数
 */
public final class RequestParams {
	/**
	 * Beyond the common fields, adds versioncode and paknames when a context is given; with a null
	 * context only the common fields and html5 are returned.
	 */
	public static Bundle buildBaseParams(Context context) {
		Bundle params = buildCommonParams();
		if (RecommendConfig.getInstance().htmlMode) {
			params.putString("html5", "1");
		} else {
			params.putString("html5", "0");
		}

		if (context != null) {
			int version = PackageChecker.getVersionCode(context, context.getPackageName());
			params.putString("versioncode", String.valueOf(version));
			String paknamesStr = "";
			if (context != null) {
				// The preference holds package names separated by '|'. Only installed, non-system
				// packages found in that list are sent, joined with ':' in the order
				// getInstalledPackages returns them: "a.b|c.d|e.f" with only a.b and e.f installed
				// gives "a.b:e.f".
				String pkgs = PreferenceUtils.getString(context, "recommend_pref", "s_apppkg_names");
				String[] paks = pkgs.split("\\|");
				if (paks != null && paks.length != 0) {
					List packagenameList = Arrays.asList(paks);
					StringBuffer paknames = new StringBuffer();
					PackageManager mPackageManager = context
							.getPackageManager();
					List<PackageInfo> packages = mPackageManager
							.getInstalledPackages(0);
					for (int i = 0; i < packages.size(); i++) {
						PackageInfo pkgInfo = packages.get(i);
						// 过滤掉系统来的应用
						if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
								&& packagenameList.contains(pkgInfo.packageName)) {
							if (paknames.length() > 0) {
								paknames.append(":");
							}
							paknames.append(pkgInfo.packageName);
						}
					}
					paknamesStr = paknames.toString();
				}
			}

			// paknames is omitted entirely when no listed package is installed.
			if (!StringUtils.isNullOrEmpty(paknamesStr)) {
				params.putString("paknames", paknamesStr);
			}
		}

		return params;

	}

	/**
	 * Returns null for a null item. Priorities 1 and 3 report status download, 0 and 2 report
	 * update, and any other priority sends no status; result is "1" or "0" from installed.
	 */
	public static Bundle buildDownloadParams(RecommendItem recommendApp,
			boolean installed) {

		if (recommendApp == null) {
			return null;
		}

		Bundle params = buildCommonParams();
		params.putString("appreco", recommendApp.appId);
		if (RecommendConfig.getInstance().htmlMode) {
			params.putString("html5", "1");
		} else {
			params.putString("html5", "0");
		}
		if (recommendApp.priority == 1 || recommendApp.priority == 3) {
			params.putString("status", "download");
		} else if (recommendApp.priority == 0 || recommendApp.priority == 2) {
			params.putString("status", "update");
		}

		if (installed) {
			params.putString("result", "1");
		} else {
			params.putString("result", "0");
		}

		return params;

	}

	/**
	 * Common fields plus html5 and one extra pair. A key such as "appid" would overwrite the
	 * common value, since Bundle keeps the last put.
	 */
	public static Bundle buildParam(String key, String value) {
		Bundle params = buildCommonParams();
		if (RecommendConfig.getInstance().htmlMode) {
			params.putString("html5", "1");
		} else {
			params.putString("html5", "0");
		}
		params.putString(key, value);
		return params;
	}

	/**
	 * build the parameters for recommendApp request
	 * 
	 */
	public static String buildUrl(RecommendItem app) {
		if (app == null) {
			return "";
		}
		// The item's version string is the start of the URL, with the query after it, e.g.
		// "x?appid=…&appreco=…". Unlike buildDownloadParams, priority 3 maps to status=install
		// here.
		String param = app.version + "?";
		param += "appid=" + RecommendConfig.getInstance().appId;
		param += "&appreco=" + app.appId;
		param += "&v=6.0";
		param += "&sdk_v=2.2h";
		param += "&sdk_sub_v=fix1";
		param += "&session=" + buildSessionToken();
		if (app.priority == 3) {
			param += "&status=install";
		} else if (app.priority == 2) {
			param += "&status=update";
		}

		if (RecommendConfig.getInstance().htmlMode) {
			param += "&html5=1";
		} else {
			param += "&html5=0";
		}

		return param;
	}

	/**
	 * build the JSON parameters for a request
	 * 
	 */

	public static JSONObject buildJsonParams() throws JSONException {
		// Every key is accumulated once, so each field holds a single value rather than a
		// JSONArray.
		JSONObject object = new JSONObject();
		// add basic parameters
		object.accumulate("appid", RecommendConfig.getInstance().getAppId());
		object.accumulate("v", "6.0");
		object.accumulate("deviceName", Build.MODEL);
		object.accumulate("osVersion", Build.VERSION.RELEASE);
		object.accumulate("imei", DeviceInfo.getInstance().imei);
		object.accumulate("imsi", DeviceInfo.getInstance().imsi);
		object.accumulate("mn", DeviceInfo.getInstance().mobileName);
		object.accumulate("mb", DeviceInfo.getInstance().mobileBrand);
		object.accumulate("mnt", ConnectionState.getInstance().networkType);
		object.accumulate("mnn", ConnectionState.getInstance().networkName);
		object.accumulate("ma", ConnectionState.getInstance().networkName);
		// Without an app store object, both sizes are sent as the string "0".
		if (RecommendConfig.getInstance().appStore != null) {
			object.accumulate("mss", RecommendConfig.getInstance().appStore.getStorageSize());
			object.accumulate("mr", RecommendConfig.getInstance().appStore.getRamSize());
		} else {
			object.accumulate("mss", "0");
			object.accumulate("mr", "0");
		}
		object.accumulate("pn", RecommendConfig.getInstance().userId);
		object.accumulate("sdkVersion", "2.2h");
		object.accumulate("username", RecommendConfig.getInstance().deviceId);
		object.accumulate("sdid", RecommendConfig.getInstance().deviceId);
		object.accumulate("channelid", RecommendConfig.getInstance().channelId);
		return object;
	}

	public static Bundle buildCommonParams() {
		Bundle params = new Bundle();
		params.putString("appid",
				String.valueOf(RecommendConfig.getInstance().appId));
		params.putString("username", RecommendPrefs.getEncryptedDeviceId());
		params.putString("sdk_v", "2.2h");
		params.putString("sdk_sub_v", "fix1");
		params.putString("v", "6.0");
		params.putString("htmlv", RecommendConfig.getInstance().appVersion);
		params.putString("session", buildSessionToken());
		// The channel id is sent only when it is not blank after trimming, and then only in
		// encrypted, hex-encoded form.
		String channelid = RecommendConfig.getInstance().channelId;
		if (channelid != null && !channelid.trim().equalsIgnoreCase("")) {
			String encoded_channelid = "";
			// The catch would leave an empty channelid value, but UTF-8 is a charset every Java
			// platform must support.
			try {
				encoded_channelid = CipherUtil.encodeHex(CipherUtil.encrypt(
						"YOUR_24_BYTE_CIPHER_KEY_".getBytes("utf-8"),
						channelid.getBytes("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.putString("channelid", encoded_channelid);
		}
		return params;
	}

	/**
	 * Joins imei, imsi and deviceId with '|' before encrypting and hex-encoding. A null field is
	 * joined as the text null, e.g. "null|null|dev1". An empty token is returned only if UTF-8
	 * encoding fails.
	 */
	private static String buildSessionToken() {
		String encSessionId = "";
		String sessionId = DeviceInfo.getInstance().imei + "|";
		sessionId = sessionId + DeviceInfo.getInstance().imsi + "|";
		sessionId = sessionId + RecommendConfig.getInstance().deviceId;

		try {
			encSessionId = CipherUtil.encodeHex(CipherUtil.encrypt(
					"YOUR_24_BYTE_CIPHER_KEY_".getBytes("utf-8"),
					sessionId.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		return encSessionId;
	}

}
