/*
 * Handles the captcha dialog's negative button. It starts a CacheClearRunnable on a new thread,
 * cancels the dialog and reports code -10801017 to the captcha listener.
 */
package com.quararex.woa;

import android.content.DialogInterface;

import com.quararex.woa.openapi.OpenApi;

final class CaptchaCancelListener implements DialogInterface.OnClickListener {
	final CaptchaDialog dialog;

	CaptchaCancelListener(CaptchaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(new CacheClearRunnable(this)).start();
		// The parameter is the Android dialog being cancelled; this.dialog is the CaptchaDialog
		// that supplies the listener.
		dialog.cancel();
		this.dialog.listener.onUploadResult(-10801017, OpenApi.getErrorMessage(-10801017), null);
	}
}
