/*
 * Click handler for the back button wired in initViews; it closes the owning activity.
 */
package com.quararex.recommend.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final RecmdAppActivity activity;

    BackClickListener(RecmdAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
