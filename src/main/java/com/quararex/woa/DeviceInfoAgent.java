/*
 * Builds a JSON header describing the phone, the SIM, the network, the location and the app, using
 * fields and putValue that come from HeaderCollector. The result is cached in a per-package
 * SharedPreferences file for 60 seconds. A fresh header is returned whole, or null when the IMEI
 * is unavailable or a JSON or permission error occurs. Each optional probe has its own try block,
 * so a failing probe only leaves its key out.
 */
package com.quararex.woa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device information into a request header, cached in shared preferences.
 */
public final class DeviceInfoAgent extends HeaderCollector {

    /**
     * Maximum age of the cached header, in milliseconds.
     */
    private long cacheTimeout = 60 * 1000;//60 seconds

    @Override
    public final JSONObject buildHeader(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SDO_agent_header_" + context.getPackageName(), Context.MODE_PRIVATE);
        long last = sp.getLong(EventCodes.headerUpdateTimestampKey, -1);
        long current = System.currentTimeMillis();

        // The cached copy is used only when both the key exists and the stored timestamp is less
        // than 60000 ms old. If it fails to parse, the error is logged and the method falls
        // through to rebuild the header.
        if (sp.contains(EventCodes.headerCacheKey) && (current-last)<cacheTimeout) {
            String header = sp.getString(EventCodes.headerCacheKey, null);
            if (header != null) {
                try {
                    return new JSONObject(header);
                } catch (Exception e) {
                    Logger.logErrorMessage("VexaAnalyzeAgent", e.getMessage());
                }
            }
        }
        
        JSONObject header = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Without an IMEI no header is built at all. Returning null here also skips writing
            // the cache, so the next call tries again.
            if (tm == null) {
                Logger.logWarn("VexaAnalyzeAgent", "No IMEI.");
                return null;
            }
            String deviceID = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceID)) {
                Logger.logWarn("VexaAnalyzeAgent", "No IMEI."); 
                return null;
            }
            
            header.put(EventCodes.deviceIdKey, deviceID);// device id (IMEI)

            putValue(header, EventCodes.modelKey, android.os.Build.MODEL);// model

            // SIM serial number, or the subscriber id if there is none
            putValue(header, EventCodes.simSerialKey, tm.getSimSerialNumber() == null ? tm.getSubscriberId() : tm.getSimSerialNumber());

            putValue(header, EventCodes.lineNumberKey, tm.getLine1Number());
            
            putValue(header, EventCodes.appIdKey, appId);
            putValue(header, EventCodes.areaIdKey, areaId);
            putValue(header, EventCodes.channelIdKey, channelId);

            putValue(header, EventCodes.clientIdKey, clientId);
            
            putValue(header, EventCodes.headerVersionKey, "1.1");

            putValue(header, EventCodes.osKey, osName);
            
            // If the package lookup fails, the version stays an empty string rather than being
            // left out.
            String ver = "";
            try {
                ver = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;

            } catch (PackageManager.NameNotFoundException e) {
            }
            putValue(header, EventCodes.appVersionKey, ver);//version

            // MAC address
            String macAddress = "";
            try {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wm == null) {
                    macAddress = "";
                } else {
                    WifiInfo info = wm.getConnectionInfo();
                    if (info == null) {
                        macAddress = "";
                    } else {
                        macAddress = info.getMacAddress();
                    }
                }
            } catch (Exception e) {
            }
            putValue(header, EventCodes.macAddressKey, macAddress);
            
            putValue(header, EventCodes.platformKey, EventCodes.platformName);// platform

            putValue(header, EventCodes.sdkVersionKey, Build.VERSION.SDK);// SDK & Version

            putValue(header, EventCodes.releaseKey, Build.VERSION.RELEASE);// release number

            // locale & timezone 
            Configuration config = new Configuration();
            config.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), config);
            // 8 is the fallback hour offset used when no locale is configured. Otherwise the raw
            // offset is divided into whole hours, truncating, so a +5:30 zone (19800000 ms) gives
            // 5.
            int timeZone = 8;
            if (config.locale != null) {
                putValue(header, EventCodes.countryKey, config.locale.getCountry());
                putValue(header, EventCodes.localeKey, config.locale.toString());
                Calendar cc = Calendar.getInstance(config.locale);
                if (cc != null) {
                    TimeZone tz = cc.getTimeZone();
                    if (tz != null) {
                        timeZone = tz.getRawOffset() / 3600000;
                    }
                }
            }
            putValue(header, EventCodes.timeZoneKey, timeZone);

            //resolution of the screen.
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // The value is written as height then width, for example "1920*1080" on a portrait
                // 1080x1920 screen.
                String resolution = String.valueOf(height) + "*" + String.valueOf(width);
                putValue(header, EventCodes.resolutionKey, resolution);
            } catch (Exception e) {
            }

            //the network type currently in use
            String network = SystemInfoUtil.getNetworkType(context);
            putValue(header, EventCodes.networkKey, network);

            //if the network type is WIFI, collect the ip address
            if ("Wi-Fi".equals(network)) {
                try {
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    int i = info.getIpAddress();
                    putValue(header, EventCodes.ipAddressKey, i);
                } catch (Exception e) {
                }
            }

            // SIM Operator.
            putValue(header, EventCodes.simOperatorKey, tm.getSimOperator());

            //collect the last known location
            try {
                Location loc = SystemInfoUtil.getLastLocation(context);
                if (loc != null) {
                    putValue(header, EventCodes.latitudeKey, loc.getLatitude());//latitude
                    // The longitude is stored under EventCodes.R.
                    putValue(header, EventCodes.R, loc.getLongitude());//longitude
                }
            } catch (Exception e) {
            }

            //cpu
            putValue(header, EventCodes.cpuKey, SystemInfoUtil.getCpuInfo());

            //screen orientation
            putValue(header, EventCodes.orientationKey, SystemInfoUtil.getOrientationCode(context));
            
            //Base Station Information
            try {
                // On a phone whose cell location is not GSM, the cast throws ClassCastException;
                // the catch below then skips all four cell fields.
                GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
                int cid = loc.getCid();
                int lac = loc.getLac();
                if (cid != -1 && lac != -1) {
                    String operator = tm.getNetworkOperator();
                    // The network operator string is split into a 3-digit MCC and the remaining
                    // digits as MNC. For example "46000" gives mcc 460 and mnc 0, because
                    // Integer.valueOf drops the leading zero.
                    int mcc = Integer.valueOf(operator.substring(0, 3));
                    int mnc = Integer.valueOf(operator.substring(3, operator.length()));

                    putValue(header, EventCodes.cellIdKey, cid);
                    putValue(header, EventCodes.lacKey, lac);
                    putValue(header, EventCodes.mccKey, mcc);
                    putValue(header, EventCodes.mncKey, mnc);
                }
            } catch (Exception ex) {
            }
            
            //Country
            putValue(header, EventCodes.countryIsoKey, tm.getSimCountryIso());
        } catch (JSONException ex) {
            return null;
        } catch (SecurityException se) {
            // READ_PHONE_STATE is missing, so the header is abandoned and nothing is cached.
            Logger.logError("VexaAnalyzeAgent", "Failed to get IMEI. Forget to add permission READ_PHONE_STATE? ", se);
            return null;
        }

        //save the result to the local cache for later use
        SharedPreferences.Editor spe = sp.edit();
        // The timestamp is taken after collection finishes, so the 60-second window starts from
        // the moment of saving. commit writes synchronously on the calling thread.
        spe.putString(EventCodes.headerCacheKey, header.toString());
        spe.putLong(EventCodes.headerUpdateTimestampKey, System.currentTimeMillis());
        spe.commit();
        return header;
    }
}
