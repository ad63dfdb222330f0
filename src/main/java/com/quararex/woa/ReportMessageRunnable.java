/*
 * Hands one JSON message to the shared Reporter as a launch, exit or generic event, chosen by the
 * message's type field. Each report runs under a static lock, so reports from every instance run
 * one at a time.
 */
package com.quararex.woa;

import android.content.Context;

import org.json.JSONObject;

public final class ReportMessageRunnable implements Runnable {

    private Context context = null;

    private JSONObject message = null;

    /**
     * Static, so the lock is shared by every instance rather than held per runnable.
     */
    private static final Object lock = new Object();

    private Reporter reporter = Reporter.instance;

    ReportMessageRunnable(Context context, JSONObject message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        // A null or empty message is dropped without reporting anything.
        if (this.message == null || this.message.length() <= 0) {
            return;
        }

        try {
            if (this.message.getString(EventCodes.typeKey) == EventCodes.launchType) {
                synchronized (lock) {
                    reporter.reportLaunch(context, this.message);
                }
            } else if (this.message.getString(EventCodes.typeKey) == EventCodes.exitType) {
                synchronized (lock) {
                    reporter.reportExit(context, this.message);
                }
            } else {
                synchronized (lock) {
                    reporter.reportEvent(context, this.message);
                }
            }
        } catch (Exception e) {
            Logger.logErrorMessage("ReportMessageHandler", e.getMessage());
        }
    }

}
