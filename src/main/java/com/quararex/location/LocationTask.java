package com.quararex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.quararex.location.c.CellInfo;
import com.quararex.location.c.LocationInfo;
import com.quararex.location.c.WifiRecord;
import com.quararex.location.cache.LocationCache;
import com.quararex.location.http.LocationClient;
import com.quararex.location.settings.LocationSettings;
import com.quararex.location.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One round of the location SDK: caches where the device is, uploads the cache in the hours the
 * server allows, and runs again after the server's interval.
 */
final class LocationTask implements Runnable {
	private final Context context;

	LocationTask(Context context) {
		this.context = context;
	}

	public void run() {
		LocationSettings settings = LocationSettings.getInstance(context);
		LocationCache cache = LocationCache.getInstance(context);
		cache.saveLocation(collect(settings.isGpsEnabled()));
		int hour = Integer.parseInt(CommonUtils.getHourString());
		if (settings.isUploadEnabled() && hour >= settings.getStartHour() && hour < settings.getEndHour())
			upload(cache);
		LocationSdk.handler.postDelayed(this, settings.getUploadInterval());
	}

	/** Sends the cached lines (a JSON array of them); the ones sent are dropped once the server took them. */
	private void upload(LocationCache cache) {
		ArrayList entries = cache.getAllEntries();
		if (entries.isEmpty())
			return;
		JSONArray lines = new JSONArray();
		for (int i = 0; i < entries.size(); i++)
			lines.put(((String[]) entries.get(i))[0]);
		if (LocationClient.getInstance(context).uploadLog(lines.toString()))
			cache.deleteEntries(entries);
	}

	/** The position, cells and access points that the device knows now. */
	private LocationInfo collect(boolean gps) {
		LocationInfo info = new LocationInfo();
		try {
			LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = gps ? locations.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			info.provider = 1;
			if (location == null) {
				location = locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				info.provider = 2;
			}
			if (location != null) {
				info.unavailable = false;
				info.latitude = String.valueOf(location.getLatitude());
				info.longitude = String.valueOf(location.getLongitude());
				info.altitude = String.valueOf(location.getAltitude());
				info.speed = String.valueOf(location.getSpeed());
				info.accuracy = String.valueOf(location.getAccuracy());
			}
			TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cellLocation = phone.getCellLocation();
			CellInfo cell = new CellInfo();
			String operator = phone.getNetworkOperator();
			if (operator != null && operator.length() > 3) {
				cell.mcc = operator.substring(0, 3);
				cell.mnc = operator.substring(3);
			}
			// the signal of the serving cell is not known here: 99, as the cache takes it
			cell.signal = "99";
			if (cellLocation instanceof GsmCellLocation) {
				cell.type = 1;
				cell.lac = String.valueOf(((GsmCellLocation) cellLocation).getLac());
				cell.cellId = String.valueOf(((GsmCellLocation) cellLocation).getCid());
				info.cell = cell;
			} else if (cellLocation instanceof CdmaCellLocation) {
				cell.type = 2;
				cell.systemId = String.valueOf(((CdmaCellLocation) cellLocation).getSystemId());
				cell.networkId = String.valueOf(((CdmaCellLocation) cellLocation).getNetworkId());
				cell.baseStationId = String.valueOf(((CdmaCellLocation) cellLocation).getBaseStationId());
				info.cell = cell;
			}
			if (info.cell != null)
				info.cellList.add(info.cell);
			List<ScanResult> scan = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults();
			for (int i = 0; scan != null && i < scan.size(); i++) {
				WifiRecord record = new WifiRecord();
				record.bssid = scan.get(i).BSSID;
				record.ssid = scan.get(i).SSID;
				record.level = String.valueOf(scan.get(i).level);
				record.frequency = String.valueOf(scan.get(i).frequency);
				info.wifiList.add(record);
			}
		} catch (SecurityException e) {
			// without the location permissions only what was read so far is kept
		}
		return info;
	}
}
