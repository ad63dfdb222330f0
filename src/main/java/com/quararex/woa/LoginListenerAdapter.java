/*
 * Adapts a ShareTaskCallback to a ResultCallback for a login flow. onUploadResult passes its three
 * values straight through. The other three callbacks log an error and report code -10801002 with
 * its message and a null result, whatever arguments they receive.
 */
package com.quararex.woa;

import com.quararex.woa.openapi.OpenApi;
import com.quararex.woa.openapi.callback.ResultCallback;
import com.quararex.woa.callback.ShareTaskCallback;

public final class LoginListenerAdapter implements ShareTaskCallback {
	private ResultCallback delegate;

	public LoginListenerAdapter(ResultCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onUploadResult(int errorCode, String errorMsg, String result) {
		delegate.reportCallbackResult(errorCode, errorMsg, result);
	}

	@Override
	public final void onUploadDone(int errorCode, String errorMsg, String guid, String resultKey) {
		Logger.logErrorMessage("", "");
		// The incoming errorCode, guid and resultKey are dropped; only the fixed code reaches the
		// delegate.
		delegate.reportCallbackResult(-10801002, OpenApi.getErrorMessage(-10801002), null);
	}

	@Override
	public final void onUploadDoneList(int errorCode, String errorMsg, String guid, String[] resultList) {
		Logger.logErrorMessage("", "pwd\u81ea\u52a8\u767b\u5f55\u4e0d\u9700\u8981ecard");
		delegate.reportCallbackResult(-10801002, OpenApi.getErrorMessage(-10801002), null);
	}

	@Override
	public final void onUploadError(int errorCode, String errorMsg, String guid, String message) {
		Logger.logErrorMessage("", "pwd\u81ea\u52a8\u767b\u5f55\u4e0d\u9700\u8981verifycode");
		delegate.reportCallbackResult(-10801002, OpenApi.getErrorMessage(-10801002), null);
	}
}
