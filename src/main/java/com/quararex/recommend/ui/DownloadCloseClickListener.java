/*
 * Click handler that closes the download screen by finishing its activity; it holds no state
 * besides that activity.
 */
package com.quararex.recommend.ui;

import android.view.View;

final class DownloadCloseClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    DownloadCloseClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
