/*
 * Runs a PtLoginService login on a background thread and turns its ResponseData into reports and
 * callbacks. doInBackground returns -10801019 without calling the service when RequestThrottle
 * refuses. On the main thread, handleResult hides the progress, resets the throttle, and builds a
 * main report plus one stage report whose path is picked by the useStage flags; it then sends them
 * and flushes. Next it picks the callback method by response code, and showProgress also decides
 * whether the result is saved through AccountStore or posted through LoginNotifier.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;

import com.quararex.woa.openapi.OpenApi;
import com.quararex.woa.callback.ShareTaskCallback;

/**
 * login service task
 * 
 */
public final class ServiceLoginTask extends AsyncTask {

	private Context context;
	private boolean showProgress;
	private ShareTaskCallback callback;
	private ReportRecord reportMain = null;
	/**
	 * Only one of the three stage reports is built per run; handleResult chooses which.
	 */
	private ReportRecord reportStage110 = null;
	private ReportRecord reportStage130 = null;
	private ReportRecord reportStage120 = null;
	/**
	 * Takes precedence over useStage120 when both are set.
	 */
	private boolean useStage130;
	private boolean useStage120;
	/**
	 * Passed on to LoginNotifier and used nowhere else in this class.
	 */
	private boolean showErrors;

	private PtLoginService serviceCall = null;

	public ServiceLoginTask(Context context, boolean showProgress,
			ShareTaskCallback callback, boolean useStage130,
			boolean useStage120, boolean showErrors,
			PtLoginService serviceCall) {
		this.context = context;
		this.serviceCall = serviceCall;
		this.showProgress = showProgress;
		this.callback = callback;
		this.useStage130 = useStage130;
		this.useStage120 = useStage120;
		this.showErrors = showErrors;
	}

	/**
	 * A refused throttle yields a ResponseData carrying only -10801019, which matches none of the
	 * special codes in handleResult and so ends in its last branch.
	 */
	private ResponseData executeLogin() {
		if(!RequestThrottle.shouldRun()) {
			return new ResponseData(-10801019);
		}
		return serviceCall.login();
	}

	private void handleResult(ResponseData response) {
		super.onPostExecute(response);

		if(this.showProgress) {
			LoginState.dismissProgress();
		}
		RequestThrottle.reset();

		// The duration is measured from LoginState.startTime; for example, a start at 1000 ms and
		// a stop at 4500 ms give 3500 ms, and every report built here shares this value.
		long stopTime = new Date().getTime();
		long duration = stopTime - LoginState.startTime.getTime();
		// Paths: "130" when useStage130 is set, else "120" when useStage120 is set, else "110".
		if(this.useStage130) {
			reportStage130 = new ReportRecord(this.context, LoginState.state,
					"130", LoginState.startTime.getTime(), response.code,
					duration, response.guid, response.sessionId, response.sndaId);
		} else if(this.useStage120) {
			reportStage120 = new ReportRecord(this.context, LoginState.state,
					"120", LoginState.startTime.getTime(), response.code,
					duration, response.guid, response.sessionId, response.sndaId);
		} else {
			reportStage110 = new ReportRecord(this.context, LoginState.state,
					"110", LoginState.startTime.getTime(), response.code,
					duration, response.guid, response.sessionId, response.sndaId);
		}

		// The main report uses path "0", is sent first, and does not get the route suffix.
		this.reportMain = new ReportRecord(this.context, LoginState.state, "0",
				LoginState.startTime.getTime(), response.code, duration,
				response.guid, response.sessionId, response.sndaId);
		if(this.reportMain != null) {
			ReportLauncher.sendReport(this.context, this.reportMain);
		}
		if(reportStage110 != null) {
			// While LoginState.state is 15 the path gains "01", so "110" becomes "11001".
			appendSuffixRoute(reportStage110);
			ReportLauncher.sendReport(this.context, reportStage110);
		}
		if(reportStage130 != null) {
			appendSuffixRoute(reportStage130);
			ReportLauncher.sendReport(this.context, reportStage130);
		}
		if(reportStage120 != null) {
			appendSuffixRoute(reportStage120);
			ReportLauncher.sendReport(this.context, reportStage120);
		}
		ReportLauncher.sendReportNow(this.context, null);

		try {
			// On code 0 a BackgroundTask is started and the session id is parsed into the final
			// result; the result string is passed on only when that parse gives code 0.
			if(response.code == 0) {
				if(this.showProgress) {
					AccountStore.saveLastMessage(this.context, "");
				}
				new BackgroundTask(this.context).execute(new String[0]);
				ErrorInfo ei = AccountApi.parseResult(response.sessionId);
				this.callback.onUploadResult(ei.errorCode,
						OpenApi.getErrorMessage(ei.errorCode),
						(ei.errorCode == 0) ? ei.errorMessage : null);
			} else if(response.code == -10801030) {
				if(this.showProgress) {
					LoginNotifier.postMultiResult(response.guid,
							response.eCardPositions, null, this.context,
							this.callback, this.showErrors);
				}
				this.callback.onUploadDoneList(response.code,
						OpenApi.getErrorMessage(response.code), response.guid,
						response.eCardPositions);
			} else if(response.code == -10801020
					|| response.code == -10801010) {
				if(this.showProgress) {
					LoginNotifier.postLoginResult(response.guid,
							response.challenge, response.randomNum, this.context,
							this.callback, this.showErrors);
				}
				// -10801020 passes on the challenge and -10801010 passes on the random number,
				// both through onUploadDone.
				String code = (response.code == -10801020) ? response.challenge
						: response.randomNum;
				this.callback.onUploadDone(response.code,
						OpenApi.getErrorMessage(response.code), response.guid,
						code);
			} else if(response.code == -10801032) {
				if(this.showProgress) {
					LoginNotifier.postRequest(response.guid,
							response.checkCodeUrl, null, this.context,
							this.callback, this.showErrors);
				}
				this.callback.onUploadError(response.code,
						OpenApi.getErrorMessage(response.code), response.guid,
						response.checkCodeUrl);
			} else {
				// Any other code, including the throttle refusal, passes the response's own
				// message through onUploadResult.
				if(this.showProgress) {
					AccountStore.saveLastMessage(this.context, response.message);
				}
				this.callback
						.onUploadResult(response.code, response.message, null);
			}
		} catch(Exception e) {
			// The catch also covers exceptions thrown by the callbacks above; in that case a
			// further onUploadResult with -10801002 follows the first call.
			Logger.logError("PtLoginTask", "error", e);
			this.callback.onUploadResult(-10801002,
					OpenApi.getErrorMessage(-10801002),
					null);
			if(this.showProgress) {
				AccountStore.saveLastMessage(this.context, "");
			}
		}
	}

	/**
	 * Acts only on a non-null record, and only while LoginState.state is 15.
	 */
	private static void appendSuffixRoute(ReportRecord rr) {
		if(rr != null
				&& LoginState.state == 15) {
			rr.setPath(rr.getPath() + "01");
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return executeLogin();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ResponseData ret = (ResponseData)result;
		handleResult(ret);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The progress is shown before the worker starts and hidden in handleResult.
		if(this.showProgress) {
			LoginState.showProgress(this.context, "");
		}
	}

}
