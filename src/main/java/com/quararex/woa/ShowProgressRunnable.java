package com.quararex.woa;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressRunnable implements Runnable {
    final Context context;
    final String message;

    ShowProgressRunnable(Context context, String str) {
        this.context = context;
        this.message = str;
    }

    @Override
    public final void run() {
        try {
            if (LoginState.progressDialog != null) {
                LoginState.progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger2.logError("E", "e", e);
        }

        try {
            LoginState.progressDialog = ProgressDialog.show(this.context, null, this.message);
            LoginState.progressDialog.setCancelable(true);
        } catch (Exception e2) {
            Logger2.logError("E", "e", e2);
        }
    }
}
