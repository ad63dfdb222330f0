/*
 * Click handler for the test screen that deletes the entries directly inside the app's cache
 * directory; File.delete leaves non-empty subdirectories in place.
 */
package com.quararex.recommend.ui;

import android.view.View;

import java.io.File;

final class ClearCacheClickListener implements View.OnClickListener {

    final TestActivity activity;

    ClearCacheClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        for (File file : activity.getCacheDir().listFiles()) {
            file.delete();
        }
    }

}
