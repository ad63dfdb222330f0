/*
 * Click handler on the download screen that calls the activity's toggleWifiDownload method and
 * keeps no state of its own.
 */
package com.quararex.recommend.ui;

import android.view.View;

final class DownloadActionClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    DownloadActionClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.toggleWifiDownload();
    }

}
