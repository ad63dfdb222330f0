/*
 * Logs each share failure to EventLog with its code, message and short message, then forwards the
 * same arguments to a wrapped listener. The constructor unwraps any wrapper it is given, so the
 * delegate is never itself a LoginCallbackWrapper, and each failure is logged once however often a
 * listener is wrapped.
 */
package com.quararex.woa;

import com.quararex.woa.callback.ShareFailedListener;

/**
 * login callback wrapper
 * 
 */
public final class LoginCallbackWrapper implements ShareFailedListener {

	private ShareFailedListener delegate;

	public LoginCallbackWrapper(ShareFailedListener callback) {
		if(callback instanceof LoginCallbackWrapper) {
			this.delegate = ((LoginCallbackWrapper)callback).delegate;
		} else {
			this.delegate = callback;
		}
	}

	@Override
	public final void onShareFailed(int errorCode, String errorMessage,
			String short_msg) {
		EventLog.log(EventLog.CATEGORY, EventLog.EVENT, false, new String[] {
				EventLog.KEY_CODE, "message", "sessionId" }, new Object[] {
				Integer.valueOf(errorCode), errorMessage, short_msg });
		this.delegate.onShareFailed(errorCode, errorMessage, short_msg);
	}

}
