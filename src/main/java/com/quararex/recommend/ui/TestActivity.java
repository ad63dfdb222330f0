/*
 * Test screen that initialises the recommendation API with fixed app and channel ids, starts its
 * service, and offers buttons for Wi-Fi settings, opening the app list and clearing the cache. It
 * shows the current Wi-Fi name and the count of valid apps, and recounts in onResume so the number
 * is current after the user returns from another screen.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.R;
import com.quararex.recommend.api.RecommendApi;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testmain);

        TextView wifiTv = (TextView) this.findViewById(R.id.WifiName);
        if (wifiTv != null) {
            wifiTv.setText("当前WIFI网络：" + getCurrentWifiSsid());
        }

        String defaultAppId = "YOUR_APP_ID";
        String defaultChannelId = "9999";

        // The ids passed to init are passed again to startService, which gets the application
        // context instead of the activity.
        RecommendApi.init(this, defaultAppId, defaultChannelId);
        RecommendApi.setDeviceId("1000000");
        RecommendApi.setUserId("00000000000");
        RecommendApi.startService(getApplicationContext(), defaultAppId, defaultChannelId);

        Button wifiSettingsButton = (Button) this.findViewById(R.id.WifiSettings);
        // These three buttons are used without a null check, so the layout must contain them.
        wifiSettingsButton.setOnClickListener(new WifiSettingsClickListener(this));

        Button updateButton = (Button) this.findViewById(R.id.ListApps);
        updateButton.setOnClickListener(new UpdateClickListener(this));

        Button clearCacheButton = (Button) this.findViewById(R.id.CleanCache);
        clearCacheButton.setOnClickListener(new ClearCacheClickListener(this));

        TextView appsSize = (TextView) this.findViewById(R.id.numOfValidApps);
        if (appsSize != null) {
            appsSize.setText("可更新数目：" + RecommendApi.countValidApps(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        TextView appsSize = (TextView) this.findViewById(R.id.numOfValidApps);
        if (appsSize != null) {
            appsSize.setText("可更新数目：" + RecommendApi.countValidApps(this));
        }
    }

    private String getCurrentWifiSsid() {
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        // With no WifiManager this gives an empty name; otherwise ssid is null and the connection
        // info is queried.
        String ssid = wifiManager == null ? "" : null;
        if (ssid == null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            // Missing connection info also gives an empty string.
            return info == null ? "" : info.getSSID();
        }
        return ssid;
    }


}
