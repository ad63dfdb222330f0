/*
 * Click handler on the test screen that opens the system wireless settings with an implicit intent
 * started from the test activity.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {

    final TestActivity activity;

    WifiSettingsClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

}
