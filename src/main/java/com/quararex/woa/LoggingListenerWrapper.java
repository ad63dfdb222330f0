/*
 * Wraps a ShareTaskCallback so that each of the four callbacks is first written to EventLog and
 * then forwarded unchanged to the wrapped listener. Keys and values are paired by position in two
 * parallel arrays, with keyCode and "message" always first. Logging comes before forwarding, so
 * the event is recorded even if the delegate then throws.
 */
package com.quararex.woa;

import com.quararex.woa.callback.ShareTaskCallback;

public final class LoggingListenerWrapper implements ShareTaskCallback {
	private ShareTaskCallback delegate;

	public LoggingListenerWrapper(ShareTaskCallback listener) {
		// Unwrapping a wrapper that is passed in means wrapping twice still logs each call once,
		// not twice.
		if (listener instanceof LoggingListenerWrapper) {
			delegate = ((LoggingListenerWrapper) listener).delegate;
		} else {
			// The listener must not be null, because every callback forwards to it without a
			// check.
			delegate = listener;
		}
	}

	@Override
	public final void onUploadResult(int errorCode, String errorMsg, String sessionId) {
		EventLog.log(EventLog.eventCode, EventLog.eventName, false,
				new String[] { EventLog.keyCode, "message", "sessionId" },
				new Object[] { errorCode, errorMsg, sessionId });
		delegate.onUploadResult(errorCode, errorMsg, sessionId);
	}

	@Override
	public final void onUploadDone(int errorCode, String errorMsg, String guid, String result) {
		EventLog.log(EventLog.eventCode, EventLog.eventName, false,
				new String[] { EventLog.keyCode, "message", "guid", "ekey" },
				new Object[] { errorCode, errorMsg, guid, result });
		delegate.onUploadDone(errorCode, errorMsg, guid, result);
	}

	@Override
	public final void onUploadDoneList(int errorCode, String errorMsg, String guid, String[] result) {
		EventLog.log(EventLog.eventCode, EventLog.eventName, false,
				new String[] { EventLog.keyCode, "message", "guid", "eCard" },
				new Object[] { errorCode, errorMsg, guid, StringUtil.join(result) });
		delegate.onUploadDoneList(errorCode, errorMsg, guid, result);
	}

	@Override
	public final void onUploadError(int errorCode, String errorMsg, String guid, String hint) {
		EventLog.log(EventLog.eventCode, EventLog.eventName, false,
				new String[] { EventLog.keyCode, "message", "guid", "url" },
				new Object[] { errorCode, errorMsg, guid, hint });
		delegate.onUploadError(errorCode, errorMsg, guid, hint);
	}
}
