/*
 * Static helpers that probe the device for the CPU model, the active network type, the screen
 * orientation code, the last known location and whether a connection exists. Most helpers catch
 * every exception and return a fallback: null, "Unknown" or -1.
 */
package com.quararex.woa;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

/**
 * Collect the device model and version information for user behavior
 * analysis's purpose.
 * 
 */
public final class SystemInfoUtil {

    /**
     * Maps Configuration orientation values, stored as strings, to orientation code strings.
     */
    private static HashMap orientationMap = new HashMap();

    static {
        orientationMap.put(String.valueOf(Configuration.ORIENTATION_LANDSCAPE), "0");
        orientationMap.put(String.valueOf(Configuration.ORIENTATION_PORTRAIT), "1");
        orientationMap.put(String.valueOf(Configuration.ORIENTATION_PORTRAIT), "2");
        orientationMap.put(String.valueOf(Configuration.ORIENTATION_LANDSCAPE), "3");
    }

    /**
     * Get the CPU information from the first line of /proc/cpuinfo.
     */
    public static String getCpuInfo() {
        String path = "/proc/cpuinfo";
        String cpuInfo = new String();//cpu型号
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr, 1024);
            // Only the first line of /proc/cpuinfo is read.
            cpuInfo = cpuInfo + reader.readLine();// cpu型号
            reader.close();
            fr.close();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(cpuInfo)) {
            // Returns the text after the first colon, trimmed. For example "Processor : ARMv7 rev
            // 1" gives "ARMv7 rev 1". A line without a colon gives null.
            String[] parts = cpuInfo.split(":");
            if (parts.length >= 2) {
                return parts[1].trim();
            }
        }
        return null;
    }

    /**
     * Get the network type infomation on which the smartphone is in.
     */
    public static String getNetworkType(Context context) {
        String network = "Unknown";
        try {
            // Without ACCESS_NETWORK_STATE the connectivity service is not queried and the result
            // is "Unknown".
            boolean permissionGranted = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                network = "Unknown";
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    network = EventCodes.unknownLabel;
                } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    network = "Wi-Fi";
                } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
                    network = "2G/3G";
                } else {
                    network = "Unknown";
                }
            }
        } catch (Exception e) {
        }
        return network;
    }

    /**
     * Get the orientation code of the current screen, or -1 if it is not mapped.
     */
    public static int getOrientationCode(Context context) {
        try {
            Configuration con = context.getResources().getConfiguration();
            if (orientationMap.containsKey(String.valueOf(con.orientation))) {
                // The stored code string is parsed into an int; an orientation that is not in the
                // map gives -1.
                return Integer.parseInt((String) orientationMap.get(String.valueOf(con.orientation)));
            } else {
                return -1;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Get the last known location from the best enabled provider.
     */
    public static Location getLastLocation(Context context) {
        Location loc = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // The true flag limits the choice to enabled providers. If none qualifies, the
            // resulting exception is caught and null is returned.
            String provider = locationManager.getBestProvider(criteria, true);// 获取效果最好的方案                                                                       
            loc = locationManager.getLastKnownLocation(provider);
            locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, false);
        } catch (Exception e) {
        }

        return loc;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Returns true when either the mobile or the Wi-Fi network is connected; mobile is
            // checked first.
            if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
            }
        }
    }
}
