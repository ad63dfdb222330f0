/*
 * Logs in on a background thread and records timing reports. doInBackground first asks
 * RequestThrottle whether to run; if not, it posts an ErrorReportTask to the main thread and
 * returns -10801019. Otherwise, unless cachedOnly is set, it hides the progress, fetches a GUID
 * and records a report for that step. In every permitted run it then calls AccountApi.login, timed
 * by ConfigManager, and records a second report. onPostExecute runs on the main thread: it hides
 * the progress, resets the throttle, sends the stored reports, flushes them, and calls the
 * callback only when cachedOnly is set.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

import com.quararex.woa.callback.DialogCallback;

/**
 * login DirectLoginTask
 * 
 */
public final class DirectLoginTask extends TaggedAsyncTask {

	private Context context;
	private boolean showProgress;
	private String account;
	/**
	 * Receives the final result, but only for cachedOnly tasks; see onPostExecute.
	 */
	DialogCallback callback;
	/** 是否只使用本地帐号信息，true 只用本地，false 跳到拉 Guid 信息后再使用 */
	private boolean cachedOnly;

	/**
	 * Report for the GUID step; it stays null when cachedOnly is set or when LoginState.state is
	 * 15.
	 */
	private ReportRecord reportPrevious = null;
	/**
	 * Report for the login call; it is set in every permitted run, so it is null only after a
	 * throttled run.
	 */
	private ReportRecord reportCurrent = null;

	/**
	 * Bound to the main Looper, so runnables posted from doInBackground run on the main thread.
	 */
	private Handler handler;
	/**
	 * Holds the GUID request's errorMessage when that request returns code 0; otherwise it keeps
	 * its previous value, which starts as null.
	 */
	String sessionId;
	String userName;

	public DirectLoginTask(Context context, boolean showProgress,
			String loginTag, String userName, DialogCallback callback,
			boolean cachedOnly) {
		this.context = context;
		this.showProgress = showProgress;
		this.account = loginTag;
		this.userName = userName;
		this.callback = callback;
		this.cachedOnly = cachedOnly;
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Acts only on a non-null record, and only while LoginState.state is 15.
	 */
	private static void appendSuffix(ReportRecord rr) {
		if(rr != null && LoginState.state == 15) {
			rr.setPath(rr.getPath() + "");
		}
	}

	private void handleResult(ErrorInfo ei) {
		super.onPostExecute(ei);
		if(this.showProgress) {
			LoginState.dismissProgress();
		}
		RequestThrottle.reset();
		if(reportPrevious != null) {
			ReportLauncher.sendReport(context, reportPrevious);
		}
		if(reportCurrent != null) {
			appendSuffix(reportCurrent);
			ReportLauncher.sendReport(context, reportCurrent);
		}
		ReportLauncher.sendReportNow(context, null);
		if(cachedOnly) {
			callback.onDialogResult(ei.errorCode, ei.errorMessage, null, null);
		}
	}

	private ErrorInfo loginWithCache() {
		ErrorInfo ei = null;
		if(!RequestThrottle.shouldRun()) {
			handler.post(new ErrorReportTask(this));
			ei = new ErrorInfo(-10801019);
		} else {
			if(!cachedOnly) {
				RequestThrottle.reset();
				// 隐藏进度条
				if(showProgress) {
					LoginState.dismissProgress();
				}
				// 拉取GUID
				ei = AccountApi.requestGuid(context, userName, account, false);
				int code = ei.errorCode;
				if(code == 0) {
					this.sessionId = ei.errorMessage;
				}
				handler.post(new UpdateRunnable(this, code));
				if(LoginState.state != 15) {
					long current = new Date().getTime();
					long delta = current - LoginState.startTime.getTime();
					reportPrevious = new ReportRecord(context, LoginState.state,
							"", LoginState.startTime.getTime(), code, delta, 1,
							StringUtil.digest(sessionId));
				}
			}
			ConfigManager timer = ConfigManager.getInstance().start();
			ei = AccountApi.login(context, userName, account, "", cachedOnly);
			timer.stop();
			reportCurrent = new ReportRecord(context, LoginState.state, "",
					timer.getStartTime(), ei.errorCode, timer.getDuration(),
					(ei.errorCode != 0) ? ei.errorMessage : "");
		}
		return ei;
	}

	private ErrorInfo loginFallback() {
		ErrorInfo ei = null;
		if(!cachedOnly) {
			RequestThrottle.reset();
			// 隐藏进度条
			if(showProgress) {
				LoginState.dismissProgress();
			}
			// 拉取GUID
			ei = AccountApi.requestGuid(context, userName, account, false);
			int code = ei.errorCode;
			if(code == 0) {
				this.sessionId = ei.errorMessage;
			}
			handler.post(new UpdateRunnable(this, code));
			if(LoginState.state != 15) {
				long current = new Date().getTime();
				long delta = current - LoginState.startTime.getTime();
				reportPrevious = new ReportRecord(context, LoginState.state,
						"", LoginState.startTime.getTime(), code, delta, 1,
						StringUtil.digest(sessionId));
			}
		}
		ConfigManager timer = ConfigManager.getInstance().start();
		ei = AccountApi.login(context, userName, account, "", cachedOnly);
		timer.stop();
		reportCurrent = new ReportRecord(context, LoginState.state, "",
				timer.getStartTime(), ei.errorCode, timer.getDuration(),
				(ei.errorCode != 0) ? ei.errorMessage : "");
		return ei;
	}

	private void loginOnce() {
		RequestThrottle.reset();
		// 隐藏进度条
		if(this.showProgress) {
			LoginState.dismissProgress();
		}
		// 拉取GUID
		ErrorInfo ei = AccountApi.requestGuid(context, userName, account, false);
		int code = ei.errorCode;
		if(code == 0) {
			this.sessionId = ei.errorMessage;
		}
		handler.post(new UpdateRunnable(this, code));
		if(LoginState.state != 15) {
			long current = new Date().getTime();
			long delta = current - LoginState.startTime.getTime();
			reportPrevious = new ReportRecord(this.context, LoginState.state,
					"", LoginState.startTime.getTime(), code, delta, 1,
					StringUtil.digest(this.sessionId));
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ErrorInfo ei = null;
		// A refused throttle skips both network calls and builds no report, so onPostExecute only
		// flushes and, for cachedOnly, passes -10801019 to the callback.
		if(!RequestThrottle.shouldRun()) {
			handler.post(new ErrorReportTask(this));
			ei = new ErrorInfo(-10801019);
		} else {
			if(!cachedOnly) {
				RequestThrottle.reset();
				// 隐藏进度条
				if(showProgress) {
					LoginState.dismissProgress();
				}
				// 拉取GUID
				ei = AccountApi.requestGuid(context, userName, account, false);
				int code = ei.errorCode;
				// A successful GUID request carries the session id in its errorMessage.
				if(code == 0) {
					this.sessionId = ei.errorMessage;
				}
				// The GUID result code goes to the main thread through UpdateRunnable while this
				// thread continues on to the login call.
				handler.post(new UpdateRunnable(this, code));
				if(LoginState.state != 15) {
					long current = new Date().getTime();
					// The duration runs from LoginState.startTime to now; for example, a start at
					// 1000 ms and a current time of 4500 ms give a delta of 3500 ms.
					long delta = current - LoginState.startTime.getTime();
					reportPrevious = new ReportRecord(context, LoginState.state,
							"", LoginState.startTime.getTime(), code, delta, 1,
							StringUtil.digest(sessionId));
				}
			}
			// ConfigManager supplies the start time and duration that the login report records
			// around the call.
			ConfigManager timer = ConfigManager.getInstance().start();
			ei = AccountApi.login(context, userName, account, "", cachedOnly);
			timer.stop();
			// The error message goes into the report only for a non-zero code; a success records
			// an empty message.
			reportCurrent = new ReportRecord(context, LoginState.state, "",
					timer.getStartTime(), ei.errorCode, timer.getDuration(),
					(ei.errorCode != 0) ? ei.errorMessage : "");
		}
		// ei is never null here, because both branches assign it.
		return ei;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ErrorInfo ei = (ErrorInfo)result;
		super.onPostExecute(ei);
		// Dismissing here covers the cachedOnly path, where doInBackground never hides the
		// progress.
		if(this.showProgress) {
			LoginState.dismissProgress();
		}
		RequestThrottle.reset();
		if(reportPrevious != null) {
			ReportLauncher.sendReport(context, reportPrevious);
		}
		if(reportCurrent != null) {
			// Only the login report gets the suffix step; the GUID report is sent unchanged.
			appendSuffix(reportCurrent);
			ReportLauncher.sendReport(context, reportCurrent);
		}
		// Called even when no report was queued, and always with a null record.
		ReportLauncher.sendReportNow(context, null);
		// Runs that are not cachedOnly end here without calling the callback.
		if(cachedOnly) {
			callback.onDialogResult(ei.errorCode, ei.errorMessage, null, null);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// The progress is shown on the main thread before doInBackground starts; for runs that are
		// not cachedOnly it is hidden in doInBackground, and it is hidden again in onPostExecute.
		if(this.showProgress) {
			LoginState.showProgress(context, "");
		}
	}

}
