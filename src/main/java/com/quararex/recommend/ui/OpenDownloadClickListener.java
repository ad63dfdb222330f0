/*
 * Click handler for the download-list button wired in initViews; it starts DownloadActivity on top
 * of the current screen, leaving this one open.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.view.View;

final class OpenDownloadClickListener implements View.OnClickListener {

    final RecmdAppActivity activity;

    OpenDownloadClickListener(RecmdAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        activity.startActivity(intent);
    }

}
