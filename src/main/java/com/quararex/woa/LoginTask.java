/*
 * Runs a background login from the saved account and reports the outcome to a ResultCallback on
 * the UI thread. onPreExecute sets a progress status when showProgress is true, and doInBackground
 * returns an error code. onPostExecute then clears that status, resets RequestThrottle, calls the
 * callback, queues usage reports and finally flushes them with sendReportNow. token and
 * retryReport are written in the background and read afterwards in onPostExecute.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.woa.openapi.OpenApi;
import com.quararex.woa.openapi.callback.ResultCallback;

import java.util.Date;

public final class LoginTask extends AsyncTask {
	private ResultCallback callback;
	private ReportRecord loginReport = null;
	/**
	 * Built only when a saved-account login was attempted; loginReport is built later, in
	 * onPostExecute.
	 */
	private ReportRecord retryReport = null;
	private Context context;
	private boolean showProgress;
	/**
	 * Set only when the login returns code 0, taken from the result's errorMessage field.
	 */
	private String token;
	private String extraInfo;

	public LoginTask(Context context, boolean showProgress, ResultCallback callback, String extraInfo) {
		this.context = context;
		this.showProgress = showProgress;
		this.callback = callback;
		this.extraInfo = extraInfo;
	}

	/**
	 * Returns -10801019 when the throttle refuses, -10801005 when no relogin is needed or no
	 * account is saved, and otherwise the code from AccountApi.login.
	 */
	private Integer loginInBackground() {
		Logger.logErrorMessage("", "backg");
		if (!RequestThrottle.shouldRun()) {
			return -10801019;
		}
		int errorCode = -10801005;
		if (LoginState.needsRelogin(context)) {
			AccountEntry account = ConfigUtil.loadAccount(context);
			if (account != null) {
				ConfigUtil.setFlag(context, false);
				ConfigManager cfg = ConfigManager.getInstance().load();
				ErrorInfo loginResult = AccountApi.login(context, account.getUsername(), account.getToken());
				cfg.commit();
				if (loginResult.errorCode == 0) {
					// On success the token travels in the errorMessage field of the result.
					token = loginResult.errorMessage;
				}
				// The report status is 0 when a token was obtained and -1 otherwise, so any failed
				// login gives -1 whatever its error code; the token is passed through
				// StringUtil.maskToken before it is stored.
				retryReport = new ReportRecord(context, LoginState.currentType,
						"120", cfg.getStartTime(),
						StringUtil.isEmpty(token) ? -1 : 0,
						cfg.getElapsed(), 1, StringUtil.maskToken(token));
				errorCode = loginResult.errorCode;
			}
		}
		return errorCode;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		Object result = loginInBackground();
		return result;
	}

	private static void markFailed(ReportRecord report) {
		if (report != null && LoginState.currentType == 15) {
			report.setPath(report.getPath() + "02");
		}
	}

	private void reportResult(Integer errorCode) {
		super.onPostExecute(errorCode);
		if (showProgress) {
			LoginState.clear();
		}
		RequestThrottle.reset();

		if (errorCode == 0) {
			callback.reportCallbackResult(errorCode,
					OpenApi.getErrorMessage(errorCode), token);
		} else {
			callback.reportCallbackResult(errorCode,
					OpenApi.getErrorMessage(errorCode), null);
		}

		if (LoginState.currentType != 15) {
			long elapsed = new Date().getTime() - LoginState.startTime.getTime();
			loginReport = new ReportRecord(context, LoginState.currentType,
					"0", LoginState.startTime.getTime(), errorCode, elapsed, 0,
					StringUtil.maskToken(token));
		}
		if (loginReport != null) {
			ReportLauncher.sendReport(context, loginReport);
		}
		if (retryReport != null) {
			if (retryReport != null && LoginState.currentType == 15) {
				retryReport.setPath(retryReport.getPath() + "");
			}
			ReportLauncher.sendReport(context, retryReport);
		}
		ReportLauncher.sendReportNow(context, null);
	}

	private int loginWithSavedAccount() {
		int errorCode = -10801005;
		if (LoginState.needsRelogin(context)) {
			AccountEntry account = ConfigUtil.loadAccount(context);
			if (account != null) {
				ConfigUtil.setFlag(context, false);
				ConfigManager cfg = ConfigManager.getInstance().load();
				ErrorInfo loginResult = AccountApi.login(context, account.getUsername(), account.getToken());
				cfg.commit();
				if (loginResult.errorCode == 0) {
					token = loginResult.errorMessage;
				}
				retryReport = new ReportRecord(context, LoginState.currentType,
						"120", cfg.getStartTime(),
						StringUtil.isEmpty(token) ? -1 : 0,
						cfg.getElapsed(), 1, StringUtil.maskToken(token));
				errorCode = loginResult.errorCode;
			}
		}
		return errorCode;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground always returns an Integer.
		final Integer code = (Integer) result;
		super.onPostExecute(code);
		if (showProgress) {
			LoginState.clear();
		}

		// The reset runs on every completion, including the throttled case that returned
		// -10801019.
		RequestThrottle.reset();
		// Only a zero code hands the token to the callback; any other code, for example -10801005,
		// arrives with its message and a null result.
		if (code == 0) {
			callback.reportCallbackResult(Integer.valueOf(code),
					OpenApi.getErrorMessage(code), token);
		} else {
			callback.reportCallbackResult(Integer.valueOf(code),
					OpenApi.getErrorMessage(code), null);
		}

		// Type 15 gets no login report. For other types the elapsed time is now minus
		// LoginState.startTime (a start 1500 ms ago gives 1500), so startTime must be set before
		// the task runs.
		if (LoginState.currentType != 15) {
			final long costTime = new Date().getTime()
					- LoginState.startTime.getTime();
			loginReport = new ReportRecord(context, LoginState.currentType,
					"0", LoginState.startTime.getTime(), code, costTime, 0,
					StringUtil.maskToken(token));
		}

		if (loginReport != null) {
			ReportLauncher.sendReport(context, loginReport);
		}

		// retryReport exists only if the background step tried the saved account.
		if (retryReport != null) {
			if (retryReport != null && LoginState.currentType == 15) {
				retryReport.setPath(retryReport.getPath() + "");
			}
			ReportLauncher.sendReport(context, retryReport);
		}

		// 发送日志信息
		ReportLauncher.sendReportNow(context, null);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// This status is cleared in onPostExecute under the same showProgress check.
		if (showProgress) {
			LoginState.setStatus(context, "");
		}
		Logger.logErrorMessage("", "");
	}
}
