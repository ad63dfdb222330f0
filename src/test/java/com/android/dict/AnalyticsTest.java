package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.android.dict.activity.HomeActivity;
import com.android.dict.stubs.SdkServer;
import com.android.dict.stubs.StubServer;
import com.quararex.location.settings.LocationSettings;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AnalyticsTest extends AppTest {
	/** Where the reporter keeps what it could not send. */
	private static final File OFFLINE = new File("/sdcard/.system/com.quararex.ciku");

	private static String[] report(String api) throws InterruptedException {
		waitFor(() -> SdkServer.received.stream().anyMatch(r -> r[0].equals(api)));
		return SdkServer.received.stream().filter(r -> r[0].equals(api)).findFirst().get();
	}

	@Test
	public void startReportCarriesTheDevicesFields() throws Exception {
		StubServer.start();
		SdkServer.received.clear();
		Robolectric.buildActivity(HomeActivity.class).setup();
		JSONObject start = new JSONObject(report("Service.OnStart")[1]);
		assertEquals(Build.VERSION.RELEASE, start.getString("os_version"));
		assertEquals(Build.MODEL, start.getString("model"));
		assertEquals(Build.MANUFACTURER, start.getString("manufacturer"));
		assertEquals("com.quararex.ciku", start.getString("app"));
	}

	@Test
	public void failedSendIsKeptAndSentOnTheNextStart() throws Exception {
		StubServer.start();
		OFFLINE.delete();
		SdkServer.received.clear();
		SdkServer.collectorDown = true;
		try {
			Robolectric.buildActivity(HomeActivity.class).setup();
			waitFor(OFFLINE::exists);
		} finally {
			SdkServer.collectorDown = false;
		}
		assertTrue(OFFLINE.exists());
		Robolectric.buildActivity(HomeActivity.class).setup();
		JSONObject stored = new JSONObject(report("Service.SendPackage")[1]);
		assertEquals("com.quararex.ciku", stored.getJSONArray("Onstarts").getJSONObject(0).getString("app"));
		waitFor(() -> !OFFLINE.exists());
		assertTrue(!OFFLINE.exists());
	}

	@Test
	public void locationSdkUploadsItsCacheAndTakesTheServersInterval() throws Exception {
		StubServer.start();
		SdkServer.received.clear();
		SdkServer.locationInterval = 5400;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.85);
		here.setLongitude(2.35);
		here.setAccuracy(20);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ScanResult ap = new ScanResult();
		ap.BSSID = "00:11:22:33:44:55";
		ap.SSID = "cafe";
		ap.level = -50;
		ap.frequency = 2412;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(ap));
		Robolectric.buildActivity(HomeActivity.class).setup();
		org.json.JSONArray lines = new org.json.JSONArray(report("/loclogapi")[1]);
		assertTrue(com.quararex.location.util.CommonUtils.decryptString(lines.getString(0)).contains("|00:11:22:33:44:55|cafe|"));
		waitFor(() -> LocationSettings.getInstance(app).getUploadInterval() == 5400000L);
		assertEquals(5400000L, LocationSettings.getInstance(app).getUploadInterval());
		SdkServer.locationInterval = 7200;
	}
}
