/*
 * Click handler on the test screen that opens the recommended app list through RecommendApi, with
 * the test activity as the starting context.
 */
package com.quararex.recommend.ui;

import android.view.View;

import com.quararex.recommend.api.RecommendApi;

final class UpdateClickListener implements View.OnClickListener {

    final TestActivity activity;

    UpdateClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RecommendApi.openAppList(activity);
    }

}
