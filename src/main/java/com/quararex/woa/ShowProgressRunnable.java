/*
 * Replaces the single shared LoginState progress dialog with a new one that shows the given
 * message. Any dialog already open is dismissed first, and each failure is logged instead of
 * thrown.
 */
package com.quararex.woa;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressRunnable implements Runnable {
    final Context context;
    final String message;

    ShowProgressRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // Dismissing first keeps only one progress dialog on screen, because the field is
            // overwritten below.
            if (LoginState.progressDialog != null) {
                LoginState.progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logError("E", "e", e);
        }

        try {
            LoginState.progressDialog = ProgressDialog.show(this.context, null, this.message);
            LoginState.progressDialog.setCancelable(true);
        } catch (Exception e2) {
            Logger.logError("E", "e", e2);
        }
    }
}
