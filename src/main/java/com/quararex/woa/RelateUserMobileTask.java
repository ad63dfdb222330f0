/*
 * Sends the account-linking SMS in the background and records timings. doInBackground ensures an
 * SMS number is available, sends "WOUM" plus app id and token to it, and fills the network-check
 * and SMS-send records. onPostExecute then builds the overall record from LoginState.startTime,
 * queues all three records, calls ReportLauncher.sendReportNow and notifies the finish listener.
 */
package com.quararex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.woa.openapi.OpenApi;
import com.quararex.woa.callback.FinishListener;

import java.util.Date;

// 数字账号关联手机号码后台任务
// 1. 显示提示信息
// 2. 网络测试
// 3. 发短信
public final class RelateUserMobileTask extends AsyncTask {
	private FinishListener callback;
	private Context context;
	private boolean showProgress;
	private String token = "";

	private ReportRecord finalRecord = null;
	private ReportRecord netCheckRecord = null;
	private ReportRecord smsSendRecord = null;

	public RelateUserMobileTask(String token, Context ctx,
			boolean showProgress, FinishListener callback) {
		this.token = token;
		this.callback = callback;
		this.showProgress = showProgress;
		this.context = ctx;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		long t0 = System.currentTimeMillis();
		if (showProgress) {
			LoginState.showStatus(context, "检查通讯网络情况");
		}

		// 确保getDefaultSsn能够返回一个可用的结果
		String defaultSsn = ConfigUtil.getSsn(context);
		if (StringUtil.isNotEmpty(defaultSsn)) { // 如果存在短信帐号
			Logger.logInfo("RelateUserMobileTask", "ssn=" + defaultSsn);
		} else {
			// With no stored number, GuidService.requestGuid is called with "206" before the
			// default number is read.
			GuidService.requestGuid(context, "206");
			defaultSsn = ConfigUtil.getDefaultSsn(context);
		}
		long t1 = System.currentTimeMillis();
		// Record "110" covers the time spent getting the number, from t0 to t1, with result 0.
		netCheckRecord = new ReportRecord(context, LoginState.appType,
				"110", t0, 0, t1 - t0, 0);

		long t2 = System.currentTimeMillis();
		if (showProgress) {
			LoginState.showStatus(context, "正在发送短信");
		}

		String smsContent = "WOUM" + AppConfig.loadAppId(context) + "-"
				+ token;

		// For example app id "A" and token "T" give "WOUMA-T", or "TESTWOUMA-T" when the active
		// hosts are the test hosts.
		if (WoaConfig.activeHosts.equals(WoaConfig.testHosts)) {
			smsContent = "TEST" + smsContent;
		}
		Logger.logInfo("RelateUserMobileTask", "给[" + defaultSsn + "]发送短信: "
				+ smsContent);
		Integer rs = SmsSender.sendSms(context, defaultSsn, smsContent);

		long t3 = System.currentTimeMillis();
		smsSendRecord = new ReportRecord(context, LoginState.appType,
				"120", t2, rs, t3 - t2, 0);
		return rs;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer rs = (Integer) result;
		long t1 = new Date().getTime();
		long elapse = t1 - LoginState.startTime.getTime();
		// Elapsed time runs from LoginState.startTime, not from this task's start, so it spans the
		// whole flow since that time was set.
		finalRecord = new ReportRecord(context, LoginState.appType,
				"0",
				LoginState.startTime.getTime(), rs, elapse, 0);

		if (showProgress) {
			LoginState.hideStatus();
			// The success toast appears only when progress is shown and the result is 0.
			if (rs == 0) {
				AccountStore.showToast(context, "数字账号关联手机号码的短信发送成功");
			}
		}

		// 现在，上传记录
		if (finalRecord != null) {
			ReportLauncher.sendReport(context, finalRecord);
		}
		if (netCheckRecord != null) {
			ReportLauncher.sendReport(context, netCheckRecord);
		}
		if (smsSendRecord != null) {
			ReportLauncher.sendReport(context, smsSendRecord);
		}
		ReportLauncher.sendReportNow(context, null);
		FinishListener listener = callback;
		OpenApi.getErrorMessage(rs);
		if (listener != null)
			listener.onFinish();
	}
}
