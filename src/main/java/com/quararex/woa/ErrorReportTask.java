/*
 * When run, sends one fixed error code and its OpenApi message to the owning login task's
 * callback.
 */
package com.quararex.woa;

import com.quararex.woa.openapi.OpenApi;

final class ErrorReportTask implements Runnable {
	final DirectLoginTask owner;

	ErrorReportTask(DirectLoginTask owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.callback.onDialogResult(-10801019, OpenApi
				.getErrorMessage(-10801019), owner.userName,
				owner.sessionId);
	}
}
