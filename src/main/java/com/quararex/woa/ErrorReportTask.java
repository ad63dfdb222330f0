package com.quararex.woa;

import com.quararex.woa.openapi.OpenApi;

/**
 * Posted to report a fixed error to the owning task's callback, with its user name and session id.
 */
final class ErrorReportTask implements Runnable {
	final DirectLoginTask owner;

	ErrorReportTask(DirectLoginTask paramDirectLoginTask) {
		this.owner = paramDirectLoginTask;
	}

	public final void run() {
		DirectLoginTask localDirectLoginTask = this.owner;
		localDirectLoginTask.callback.onResult(-10801019, OpenApi
				.getErrorMessage(-10801019), localDirectLoginTask.userName,
				localDirectLoginTask.sessionId);
	}
}
