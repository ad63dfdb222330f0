/*
 * Talks to a location web service over HTTP. Each request method builds a list of query
 * parameters, turns it into a URL with buildDefaultUrl, posts a form body through HttpRequester,
 * and treats a JSON reply whose "response" field is 100 as success. locate sends cell and Wi-Fi
 * readings and returns a LocationResult. uploadLog sends a data string and stores the settings the
 * server returns in LocationSettings. convertCoordinates returns a converted latitude and
 * longitude. Errors raised while posting or parsing the reply give null or false rather than an
 * exception.
 */
package com.quararex.location.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import com.quararex.location.c.CellInfo;
import com.quararex.location.c.LocationInfo;
import com.quararex.location.c.LocationResult;
import com.quararex.location.c.SortableNameValue;
import com.quararex.location.c.WifiRecord;
import com.quararex.location.settings.LocationSettings;
import com.quararex.location.util.CommonUtils;
import com.quararex.location.util.Digest;

public class LocationClient {

	/**
	 * Shared instance created by the first getInstance call; the Context passed then is kept for
	 * every later call, and later Context arguments are ignored.
	 */
	private static LocationClient instance = null;

	private Context context;

	private LocationClient(Context context) {
		this.context = context;
	}

	/**
	 * Builds a LocationResult from the reply's "data" object. Each of lat, lng and ac is first
	 * read as a plain number; if that fails, it is passed through CommonUtils.decryptString and
	 * parsed again, and an empty decrypted string leaves the value at 0. A decrypted string that
	 * is still not a number throws into the outer catch, which returns the result as filled so
	 * far, without an address.
	 */
	private static LocationResult parseLocation(JSONObject jsonObject) {
		String report;
		String cityRq;
		report = "";
		LocationResult ret;

		ret = new LocationResult();
		try {
			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				String lat = data.optString("lat");
				String lng = data.optString("lng");
				String acc = data.optString("ac");
				double dLat = 0.0;
				if (lat != null && !lat.equals("")) {
					try {
						dLat = Double.parseDouble(lat); 
					} catch (Exception e) {
						String dLatStr = CommonUtils.decryptString(lat);
						if (!dLatStr.equals("")) {
							dLat = Double.valueOf(dLatStr);
						}
					}
				}
				
				double dLng = 0.0;
				if (lng != null && !lng.equals("")) {
					try {
						dLng = Double.parseDouble(lng);
					} catch (Exception e) {
						String dLngStr = CommonUtils.decryptString(lng);
						if (!dLngStr.equals("")) {
							dLng = Double.valueOf(dLngStr);
						}
					}
				}
				
				
				float accuracy = 0.0F;
				if (acc != null && !acc.equals("")) {
					try {
						accuracy = Float.parseFloat(acc); 
					} catch (Exception e) {
						String accuracyStr = CommonUtils.decryptString(acc);
						if (!accuracyStr.equals("")) {
							accuracy = Float.valueOf(accuracyStr);
						}
					}
				}
				
				// Coordinates are copied only when both are non-zero, so a reply missing either
				// one, or a point exactly on the equator or prime meridian, leaves the result's
				// position as constructed.
				if (dLat != 0.0 && dLng != 0.0) {
					ret.latitude = dLat;
					ret.longitude = dLng;
					ret.accuracy = accuracy;
				}

				JSONObject address = data.optJSONObject("address");
				if (address != null) {
					String province = address.optString("provinceName");
					String city = address.optString("cityName");
					String zone = address.optString("zoneName");
					String road = address.optString("roadName");
					cityRq = "";
					// The city is dropped when it equals the province, so province "X", city "X",
					// zone "Z" and road "R" give "XZR" rather than "XXZR".
					if (!province.equals(city)) {
						cityRq = city;
					}
					report = province + cityRq + zone + road;
					ret.address = report;
				}

			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Synchronized so that two threads cannot both see null and create two instances.
	 */
	public static synchronized LocationClient getInstance(Context context) {
		if (instance == null) {
			instance = new LocationClient(context);
		}
		return instance;
	}

	/**
	 * Returns an http URL on the given host and path, with the pairs URL-encoded as UTF-8 and the
	 * default port (-1). Returns null for a null or empty list and when the URI cannot be built.
	 */
	private static String buildUrl(String endpoint, String apiPath, List<NameValuePair> queryParams) {
		if (queryParams != null && queryParams.size() > 0) {
			try {
				URI uri = URIUtils.createURI("http", endpoint, -1, apiPath, URLEncodedUtils.format(queryParams, "UTF-8"),
						null);
				return uri.toString();
			} catch (Exception e) {
			}
		}
		return null;
	}

	private static String buildDefaultUrl(List<NameValuePair> queryParams) {
		return buildUrl("mobile2.service.example", "/", queryParams);
	}

	/**
	 * Builds the form body for locate: every cell in cellList, up to five Wi-Fi records, the
	 * device's own fix when it is usable, an address request flag, and appKey with its token.
	 */
	private List<NameValuePair> buildParams(LocationInfo info) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (info.cellList != null) {
			int size = info.cellList.size();
			for (int i = 0; i < size; i++) {
				CellInfo cellinfo = (CellInfo) info.cellList.get(i);
				// Each cell adds three entries in the order lac, ci, ss; the [] suffix repeats the
				// same key once per cell.
				SortableNameValue lac = new SortableNameValue("nb_lac[]", cellinfo.lac);
				SortableNameValue ci = new SortableNameValue("nb_ci[]", cellinfo.cellId);
				SortableNameValue ss = new SortableNameValue("nb_ss[]", cellinfo.signal);
				params.add(lac);
				params.add(ci);
				params.add(ss);
			}
		}

		if (info.wifiList != null) {
			int wifiSize = info.wifiList.size();
			int count = 5; // 最多 5 个 wifi
			// Only the first records are sent, in list order; with eight records count stays 5,
			// and 15 entries are added.
			if (count > wifiSize) {
				count = wifiSize;
			}
			for (int j = 0; j < count; j++) {
				WifiRecord record = (WifiRecord) info.wifiList.get(j);
				SortableNameValue mac = new SortableNameValue("wifi_mac[]", record.bssid);
				SortableNameValue name = new SortableNameValue("wifi_name[]", record.ssid);
				SortableNameValue signal = new SortableNameValue("wifi_ss[]", record.level);
				params.add(mac);
				params.add(name);
				params.add(signal);
			}
		}
		
		//判断是否是可用的值
		if (!info.unavailable) {
			params.add(new SortableNameValue("lng", info.longitude));
			params.add(new SortableNameValue("lat", info.latitude));
			params.add(new SortableNameValue("acc", info.accuracy));
			params.add(new SortableNameValue("source", "1"));
		}
		
		// The address flag is sent on every call, whether or not a fix was added.
		params.add(new SortableNameValue("address", "1"));

		params.add(new SortableNameValue("appKey", LocationSettings.getInstance(context).appKey));
		try {
			Digest digester = new Digest();
			// The token is the digest of appKey followed directly by appSecret; if update throws
			// UnsupportedEncodingException, the body goes out without a token.
			digester.update(LocationSettings.getInstance(context).appKey
					+ LocationSettings.getInstance(context).appSecret, "UTF-8");
			params.add(new SortableNameValue("token", digester.digest()));
		} catch (UnsupportedEncodingException e) {
		}

		return params;
	}

	/**
	 * Reads lat and lng from the reply's "data" object and returns them as {lat, lng}. -9999 marks
	 * a value that is missing or not a number, and null is returned unless both parsed, or when
	 * "data" is absent.
	 */
	private static double[] parseLatLng(JSONObject jsonObject) {
		double[] ret = null;
		
		String latStr;
		String lngStr;
		try {

			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null) {
				double dLat = -9999d;
				double dLng = -9999d;
				latStr = data.optString("lat");
				lngStr = data.optString("lng");
				if(latStr!=null && !latStr.equals("")){
					try{
						dLat = Double.parseDouble(latStr);
					}catch(Exception ee){
						dLat = -9999d;
					}
			
				}
				
				if(lngStr!=null && !lngStr.equals("")){
					try{
						dLng =  Double.parseDouble(lngStr);
					}catch(Exception ee){
						dLng=-9999d;
					}
				}
		
				
				if(dLat!=-9999d && dLng !=-9999d){
					ret = new double[]{dLat,dLng};
				}
			}
			}  catch( Exception ex) {
	    	 }

		
		return ret;
	}

	

	/**
	 * Builds the query from device, app and serving-cell details and posts the buildParams body.
	 * Returns the parsed LocationResult only when the reply's "response" is 100; an empty reply,
	 * another code or an exception while posting or parsing gives null.
	 */
	public final LocationResult locate(LocationInfo info) {
		LocationResult ret = null;

		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new SortableNameValue("do", "getloc"));
		postList.add(new SortableNameValue("imei", CommonUtils.getImei(context)));
		postList.add(new SortableNameValue("geo", "10"));
		postList.add(new SortableNameValue("ct", "2"));
		postList.add(new SortableNameValue("v", "sdk1.0"));
		postList.add(new SortableNameValue("rv", LocationSettings.getInstance(context).appChannel));

		if (info.cell != null) {
			postList.add(new SortableNameValue("mcc", info.cell.mcc));
			postList.add(new SortableNameValue("mnc", info.cell.mnc));
			// The serving-cell keys depend on the radio: GSM sends cid and lac, CDMA sends bid,
			// nid and sid, and any other phone type sends only mcc and mnc, with no auth.
			int phoneType = CommonUtils.getPhoneType(context);
			String auth;
			if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
				postList.add(new SortableNameValue("cid", info.cell.cellId));
				postList.add(new SortableNameValue("lac", info.cell.lac));
				try {
					Digest digester = new Digest();
					// auth is a digest over the cell fields followed by a fixed key string, so it
					// is tied to the cell being reported.
					digester.update(info.cell.lac + info.cell.cellId + "YOUR_CRYPT_KEY", "UTF-8");
					auth = digester.digest();
					postList.add(new SortableNameValue("auth", auth));
				} catch (UnsupportedEncodingException e) {
				}
			} else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
				postList.add(new SortableNameValue("bid", info.cell.baseStationId));
				postList.add(new SortableNameValue("nid", info.cell.networkId));
				postList.add(new SortableNameValue("sid", info.cell.systemId));
				try {
					Digest digester = new Digest();
					digester.update(info.cell.baseStationId + info.cell.networkId + info.cell.systemId + "YOUR_CRYPT_KEY",
							"UTF-8");
					auth = digester.digest();
					postList.add(new SortableNameValue("auth", auth));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		// from is the app name and version name joined by a colon, such as "Demo:1.2".
		String from = LocationSettings.getInstance(context).getAppName()
				+ ":" + CommonUtils.getVersionName(context);
		postList.add(new SortableNameValue("from", from));
		String url = buildDefaultUrl(postList);

		try {
			String result = HttpRequester.getInstance(context).postFormData(url, buildParams(info), false);

			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				if (100 == jsonObject.optInt("response")) {
					ret = parseLocation(jsonObject);
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Posts pointStr as the data field, leaving it out when null, together with appKey and token.
	 * On a reply with "response" 100 it stores the server's "data" settings and returns true, even
	 * when "data" is absent; otherwise it returns false.
	 */
	public final boolean uploadLog(String pointStr) {
		boolean ret = false;

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new SortableNameValue("do", "loclogapi"));
		paramList.add(new SortableNameValue("ct", "2"));
		paramList.add(new SortableNameValue("v", "sdk1.0"));
		paramList.add(new SortableNameValue("rv", LocationSettings.getInstance(context).appChannel));
		paramList.add(new SortableNameValue("imei", CommonUtils.getImei(context)));
		paramList.add(new SortableNameValue("gzip", "1"));

		String from = LocationSettings.getInstance(context).getAppName()
				+ ":" + CommonUtils.getVersionName(context);
		paramList.add(new SortableNameValue("from", from));
		paramList.add(new SortableNameValue("package", context.getPackageName()));

		String url = buildDefaultUrl(paramList);
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		if (pointStr != null) {
			postList.add(new SortableNameValue("data", pointStr));
		}

		postList.add(new SortableNameValue("appKey", LocationSettings.getInstance(context).appKey));
		try {
			Digest digester = new Digest();
			digester.update(LocationSettings.getInstance(context).appKey
					+ LocationSettings.getInstance(context).appSecret, "UTF-8");
			postList.add(new SortableNameValue("token", digester.digest()));
		} catch (UnsupportedEncodingException e) {
		}

		try {
			String result = HttpRequester.getInstance(context).postFormData(url, postList, true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				if (100 == jsonObject.optInt("response")) {
					jsonObject = jsonObject.optJSONObject("data");
					if (jsonObject != null) {
						int timeStamp = jsonObject.optInt("timeStamp");
						int startTime = jsonObject.optInt("start_time");
						int endTime = jsonObject.optInt("end_time");
						int isCdma = jsonObject.optInt("cdma");
						int isSystem = jsonObject.optInt("system");
						// timeStamp arrives in seconds and is widened to long before the multiply,
						// so 300 becomes 300000 ms and values above about 2.1 million seconds do
						// not overflow int. Missing keys read as 0 through optInt, which sets a
						// zero interval and turns both flags off.
						LocationSettings.getInstance(context).setUploadInterval((long) timeStamp * 1000);
						LocationSettings.getInstance(context).setStartHour(startTime);
						LocationSettings.getInstance(context).setEndHour(endTime);
						// The cdma flag drives setGpsEnabled and the system flag drives
						// setUploadEnabled; any non-zero value counts as on.
						LocationSettings.getInstance(context).setGpsEnabled(isCdma != 0);
						LocationSettings.getInstance(context).setUploadEnabled(isSystem != 0);
					}
					ret = true;
				}

			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Asks the service to convert srcLat and srcLng, which travel in the query together with geo;
	 * the body holds only appKey and token. Returns {lat, lng} from parseLatLng, or null on
	 * failure.
	 */
	public final double[] convertCoordinates(double srcLat, double srcLng, String geo) {
		double ret[] = null;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new SortableNameValue("do", "doLngLatapi"));
		paramList.add(new SortableNameValue("imei", CommonUtils.getImei(context)));
		paramList.add(new SortableNameValue("lat", String.valueOf(srcLat)));
		paramList.add(new SortableNameValue("lng", String.valueOf(srcLng)));
		paramList.add(new SortableNameValue("geo", geo));
		paramList.add(new SortableNameValue("ct", "2"));
		paramList.add(new SortableNameValue("v", "sdk1.0"));
		paramList.add(new SortableNameValue("rv", LocationSettings.getInstance(context).appChannel));
		String from = LocationSettings.getInstance(context).getAppName()
				+ ":" + CommonUtils.getVersionName(context);
		paramList.add(new SortableNameValue("from", from));
		String url = buildDefaultUrl(paramList);
		try {
			List<NameValuePair> postList = new ArrayList<NameValuePair>();
			postList.add(new SortableNameValue("appKey", LocationSettings.getInstance(context).appKey));
			try {
				Digest digester = new Digest();
				digester.update(LocationSettings.getInstance(context).appKey
						+ LocationSettings.getInstance(context).appSecret, "UTF-8");
				postList.add(new SortableNameValue("token", digester.digest()));
			} catch (UnsupportedEncodingException e) {
			}
			String result = HttpRequester.getInstance(context).postFormData(url, postList, false);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				if (100 == jsonObject.optInt("response")) {
					ret = parseLatLng(jsonObject);
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}

}
