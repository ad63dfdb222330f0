/*
 * Asks the server whether a username exists, then notifies a LoginListener. doInBackground checks
 * RequestThrottle and the network before queryExistence sends the request and parses the reply
 * into exists and message. onPostExecute resets the throttle and sends a report of type 92 with
 * the elapsed time and the tag. It then fills a blank message from the error code and calls
 * onLogin. setTag carries a raw response body into that report.
 */
package com.quararex.woa;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.quararex.woa.openapi.OpenApi;
import com.quararex.woa.callback.LoginListener;

// 用户名是否已存在
public final class UsernameExistTask extends TaggedAsyncTask {
	private LoginListener listener;
	private String username;
	private Context context;
	/**
	 * Set in the constructor, so the reported time also counts any wait before the task starts
	 * running.
	 */
	private long startTime = 0;
	private boolean exists = false; // 用户名是否存在
	/**
	 * Filled from resultMsg or from an error message; onPostExecute replaces a blank value using
	 * the code.
	 */
	private String message = "";
	private ReportRecord report = null;

	public UsernameExistTask(LoginListener listener, String username, Context context) {
		this.listener = listener;
		this.username = username;
		this.context = context;
		startTime = System.currentTimeMillis();
	}

	private Integer checkPrecondition() {
		Integer errCode;
		if (!RequestThrottle.shouldRun())
			errCode = Integer.valueOf(-10801019);
		else if (StringUtil.isBlank(NetworkInfo2.getNetworkName(context))) {
			if (NetworkInfo2.isNetworkAvailable(context)) {
				errCode = Integer.valueOf(-10801309);
			} else {
				errCode = Integer.valueOf(-10801303);
			}
		} else {
			errCode = Integer.valueOf(queryExistence());
		}
		return errCode;
	}

	/**
	 * Returns -10801023 if encoding fails, the transport code if the request fails, resultCode
	 * from the JSON, or the network error code when the body cannot be parsed.
	 */
	private int queryExistence() {
		String encodedName;
		try {
			// For example, the username "a b" is sent as username=a+b, since URLEncoder turns a
			// space into a plus sign.
			encodedName = URLEncoder
					.encode(username, HttpClientTools.charset);
		} catch (Exception e) {
			Logger.logError("UserNameExistTask", "URLEncoder.encode(" + username + "", e);
			return -10801023;
		}

		String path = WoaConfig.basePath + "/username/existence.shtm";
		String query = "username=" + encodedName;
		StringBuilder params = new StringBuilder(query);
		params.append("");
		ResponseResult resp = ConnectionHelper.sendRequest(context,
				WoaConfig.activeHosts[WoaConfig.primaryHostIndex], path,
				params.toString(), HttpClientTools.charset);
		int errCode;
		if (!resp.isSuccess()) {
			setTag(resp.getResp());
			message = OpenApi.getErrorMessage(resp.getCode());
			errCode = resp.getCode();
		} else {
			String respBody = resp.getResp();
			try {
				JSONObject obj = new JSONObject(respBody);
				errCode = obj.getInt("resultCode");
				message = obj.optString("resultMsg");
				// existing is read only when resultCode is 0, so a failed result without that key
				// does not throw; any non-zero existing counts as true.
				if (errCode == 0) {
					exists = obj.getInt("existing") != 0;
				}
			} catch (JSONException e) {
				Logger.logError("UserNameExistTask", "\u8c03\u7528\u63a5\u53e3\u5224\u65ad\u8d26\u53f7\u662f\u5426\u5b58\u5728\u51fa\u9519: ", e);
				// A missing resultCode, or a missing existing on success, also lands here; the raw
				// body goes to the tag for the report.
				setTag(respBody);
				errCode = ConnectionHelper.getNetworkErrorCode(context);
			}
		}
		return errCode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Integer errCode;
		// The throttle check comes first, so a refused run sends no request and returns -10801019.
		if (!RequestThrottle.shouldRun())
			errCode = Integer.valueOf(-10801019);
		else if (StringUtil.isBlank(NetworkInfo2.getNetworkName(context))) {
			if (NetworkInfo2.isNetworkAvailable(context)) {
				errCode = Integer.valueOf(-10801309);
			} else {
				errCode = Integer.valueOf(-10801303);
			}
		} else {
			errCode = Integer.valueOf(queryExistence());
		}
		return errCode;
	}

	private void onResult(Integer code) {
		super.onPostExecute(code);
		RequestThrottle.reset();
		Logger.logInfo("UserNameExistTask", "errCode: " + code);
		long apiTime = System.currentTimeMillis() - startTime;
		report = new ReportRecord(context, 92, "0", startTime,
				code, apiTime, getTag());
		ReportLauncher.sendReport(context, report);
		ReportLauncher.sendReportNow(context, null);
		if (listener != null) {
			if (StringUtil.isBlank(message)) {
				message = OpenApi.getErrorMessage(code);
			}
		}
	}

	@Override
	protected final void onPostExecute(Object errCode) {
		final Integer code = (Integer) errCode;
		super.onPostExecute(code);

		// The reset is called on every completion, including a throttled one.
		RequestThrottle.reset();
		Logger.logInfo("UserNameExistTask", "errCode: " + code);
		long apiTime = System.currentTimeMillis() - startTime;
		report = new ReportRecord(context, 92, "0", startTime, code
				.intValue(), apiTime, getTag());
		ReportLauncher.sendReport(context, report);
		ReportLauncher.sendReportNow(context, null);
		// With no listener the report is still sent, but message is left as it was.
		if (listener != null) {
			if (StringUtil.isBlank(message)) {
				message = OpenApi.getErrorMessage(code.intValue());
			}
			listener.onLogin();
		}
	}
}
