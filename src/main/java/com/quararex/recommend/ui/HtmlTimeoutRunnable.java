package com.quararex.recommend.ui;

final class HtmlTimeoutRunnable implements Runnable {

    final HtmlBaseActivity activity;

    HtmlTimeoutRunnable(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Sends what 3 so the handler checks pageLoaded, which decides between the error view and
        // the web view.
        activity.handler.sendEmptyMessage(3);
    }
}
