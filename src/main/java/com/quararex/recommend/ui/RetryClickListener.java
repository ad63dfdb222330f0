/*
 * Click handler for the refresh button that calls the activity's onRetry hook, which does nothing
 * unless a subclass overrides it.
 */
package com.quararex.recommend.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final RecmdAppActivity activity;

    RetryClickListener(RecmdAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRetry();
    }

}
