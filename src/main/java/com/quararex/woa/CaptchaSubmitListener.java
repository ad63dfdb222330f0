/*
 * Resubmits the captcha request: a click passes every field of the handler's CaptchaDialog to
 * LoginNotifier.postRequest.
 */
package com.quararex.woa;

import android.content.DialogInterface;

final class CaptchaSubmitListener implements DialogInterface.OnClickListener {
	final CaptchaPositiveHandler handler;

	CaptchaSubmitListener(CaptchaPositiveHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The arguments follow postRequest's order, with hint first, not the order of
		// CaptchaDialog's constructor.
		LoginNotifier.postRequest(handler.dialog.hint,
				handler.dialog.imageUrl, handler.dialog.defaultText,
				handler.dialog.context, handler.dialog.listener,
				handler.dialog.retryable);
	}
}
