/*
 * Dismisses the shared LoginState progress dialog; if none exists, the resulting exception is
 * swallowed.
 */
package com.quararex.woa;

final class DismissProgressRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            LoginState.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
