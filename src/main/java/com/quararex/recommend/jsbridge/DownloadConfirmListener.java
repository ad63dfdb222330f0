/*
 * Handles the confirm choice of the non-WiFi download dialog that JsBridge.downloadApp shows, and
 * retries the chosen app's download through DownloadHelper. The action value is the page id passed
 * from downloadApp. A value of 1 supplies the current list activity and any other value supplies
 * the detail activity; either may be null if that page has no instance.
 */
package com.quararex.recommend.jsbridge;

import android.content.DialogInterface;

import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.task2.DownloadHelper;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final JsBridge bridge;
    final int action;
    final RecommendItem app;

    DownloadConfirmListener(JsBridge bridge, int action, RecommendItem app) {
        this.bridge = bridge;
        this.action = action;
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (action == 1) {
            final HtmlAppListActivity activity = HtmlAppListActivity
                    .getInstance();
            // The returned instance is not kept; retry is called on the class.
            DownloadHelper.getInstance();
            DownloadHelper.retry(
                    app, activity);
        } else {
            final HtmlAppDetailActivity activity = HtmlAppDetailActivity
                    .getInstance();
            DownloadHelper.getInstance();
            DownloadHelper.retry(
                    app, activity);
        }
    }
}
