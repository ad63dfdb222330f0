/*
 * Background task that gets the device's own phone number by sending an SMS that carries the
 * account GUID, then polling a server until it reports success. doInBackground first asks
 * RequestThrottle whether it may run. obtainMobileNumber then checks the SIM and network, fetches
 * a GUID if none is stored, sends the SMS, and calls verifyCode repeatedly until success or the
 * configured timeout. Each step stores a timed ReportRecord in a field, and onPostExecute sends
 * these with an overall login record. The result is an Integer code, 0 for success, whose text
 * comes from OpenApi.getErrorMessage.
 */
package com.quararex.woa;

import android.content.Context;

import java.util.Date;

import org.json.JSONObject;

import com.quararex.woa.callback.CancelListener;
import com.quararex.woa.openapi.OpenApi;

public final class GetMobileNumTask extends TaggedAsyncTask {
	/**
	 * Each step record stays null unless its step ran; onPostExecute sends only the non-null ones,
	 * and it always builds loginRecord itself.
	 */
	private ReportRecord loginRecord = null;
	private ReportRecord guidRecord = null;
	private ReportRecord smsRecord = null;
	private ReportRecord networkRecord = null;
	private Context context;
	private boolean showProgress;
	private CancelListener callback;

	private String phoneNumber;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.showProgress) {
			LoginState.showProgress(this.context, "检查通讯网络情况");
		}
	}

	public GetMobileNumTask(Context context, boolean showProgress,
			CancelListener callback, String displayText) {
		this.context = context;
		this.showProgress = showProgress;
		this.callback = callback;
		this.extParam = displayText;
	}

	/**
	 * Holds the constructor's displayText; when it is non-null, verifyCode sends it as the
	 * extParamIn parameter.
	 */
	private String extParam;

	private static String buildSmsText(Context context, String guid) {
		StringBuffer messageBuffer = new StringBuffer("");
		// Array equals compares identity, so the test prefix is used only when activeHosts is the
		// testHosts array itself.
		if (WoaConfig.activeHosts.equals(WoaConfig.testHosts)) {
			messageBuffer.append("TESTWOAM");
		} else {
			messageBuffer.append("WOAM");
		}
		// For example, GUID abc, app id 123 and area 7 give WOAMabc-2-123-7.
		messageBuffer.append(guid).append("-2").append("-")
				.append(AppConfig.loadAppId(context)).append("-")
				.append(AppConfig.getAreaId());
		return messageBuffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		int value;
		if (!RequestThrottle.shouldRun()) {
			// When the throttle refuses, no checks, SMS or polling happen and this busy code is
			// reported.
			value = -10801019;
		} else
			value = obtainMobileNumber();
		return Integer.valueOf(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Integer resultParam = (Integer) result;
		super.onPostExecute(result);
		RequestThrottle.reset();
		if (this.showProgress) {
			LoginState.reset();
			AccountStore.saveStatus(context, OpenApi.getErrorMessage(resultParam
					.intValue()));
		}
		Logger.logInfo("GetMobileNumTask", "loginStat " + resultParam);
		// Measured from the shared LoginState.startTime, not from when this task began.
		long totalCost = new Date().getTime()
				- LoginState.startTime.getTime();
		this.loginRecord = new ReportRecord(this.context,
				LoginState.loginType, "0", LoginState.startTime.getTime(),
				resultParam.intValue(), totalCost, 0);
		// 发送报告
		if (this.loginRecord != null) {
			ReportLauncher.sendReport(this.context, this.loginRecord);
		}
		if (this.guidRecord != null) {
			ReportLauncher.sendReport(this.context, this.guidRecord);
		}
		if (this.smsRecord != null) {
			ReportLauncher.sendReport(this.context, this.smsRecord);
		}
		if (this.networkRecord != null) {
			ReportLauncher.sendReport(this.context, this.networkRecord);
		}
		ReportLauncher.sendReportNow(this.context, null);
		CancelListener callback = this.callback;
		int errCode = resultParam.intValue();
		String errMessage = OpenApi.getErrorMessage(errCode);
		String locMobile = this.phoneNumber;
	}

	private int obtainMobileNumber() {
		Logger.logInfo("GetMobileNumTask", "准备获取GUID");
		String operator = NetworkInfo2.getSimOperator(this.context);
		int loginStat;
		// Checks run in order and the first failure decides the code; with no operator, airplane
		// mode gives -10801309 and anything else -10801303.
		if (StringUtil.isEmpty(operator)) {
			if (NetworkInfo2.isAirplaneModeOn(this.context)) {
				loginStat = -10801309;
			} else {
				loginStat = -10801303;
			}
		} else if (StringUtil.isEmpty(ConfigUtil.getImsi(this.context))) {
			loginStat = -10801004;
		} else if (!PhoneNumberUtil.hasValidSim(this.context)) {
			loginStat = -10801013;
		} else if (!PhoneNumberUtil.isDomesticOperator(this.context)) {
			loginStat = -10801014;
		} else if (!(PhoneNumberUtil.isMobileNetworkAvailable(this.context) || PhoneNumberUtil
				.isWifiAvailable(this.context))) {
			loginStat = -10801016;
		} else {
			AccountInfo accountinfo = ConfigUtil
					.getAccountInfo(this.context);

			// A GUID is requested only when none is stored; on failure the step record logs
			// -10801003 while the task returns -10801002.
			if (accountinfo == null) {
				long startTime = System.currentTimeMillis();
				accountinfo = GuidService.requestGuid(this.context, "205");
				long endTime = System.currentTimeMillis();
				int errorCode = 0;
				if (accountinfo == null) {
					errorCode = -10801003;
				}
				this.guidRecord = new ReportRecord(this.context,
						LoginState.loginType, "110", startTime, errorCode,
						endTime - startTime, 0);
				if (accountinfo == null) {
					loginStat = -10801002;
					return loginStat;
				}
				Logger.logInfo("GetMobileNumTask", "获取GUID成功");
			}
			long startTime = System.currentTimeMillis();
			String strSmsText = buildSmsText(this.context,
					accountinfo.getGuid());
			loginStat = AccountApi.sendSms(this.context, strSmsText);
			// Transient errors keep their own code; any other non-zero send result becomes
			// -10801006.
			if (loginStat != 0 && !LoginState.isTransientError(loginStat)) {
				loginStat = -10801006;
			}
			Logger.logInfo("GetMobileNumTask", "发送短信成功, 短信内容: " + strSmsText);
			long endTime = System.currentTimeMillis();
			this.smsRecord = new ReportRecord(this.context,
					LoginState.loginType, "120", startTime, loginStat,
					endTime - startTime, 0);
			if (loginStat != 0) {
				return loginStat;
			} else {
				if (this.showProgress) {
					LoginState.showProgress(this.context, "获取手机号码中");
				}
				startTime = System.currentTimeMillis();
				// An interrupted sleep just ends the wait early, and the flow carries on.
				try {
					long firstTryDelay = LoginConfig.getIntervalFirstTry(this.context);
					Thread.sleep(firstTryDelay);
				} catch (InterruptedException ie) {
				}
				Logger.logInfo("GetMobileNumTask", "通过网络获取手机号码");
				long nowTime = System.currentTimeMillis();
				int ct = 1;
				long timeInterval = LoginConfig.getIntervalNextTry(this.context);
				long tryLoginTimeout = LoginConfig.getTryLoginTimeout(this.context);

				try {
					long firstTryDelay = LoginConfig.getIntervalFirstTry(this.context);
					Thread.sleep(firstTryDelay);
				} catch (InterruptedException ie) {
				}
				// 轮询手机号码
				while (true) {
					loginStat = verifyCode("");
					if (loginStat == 0) {
						break;
					}
					long currentTime = System.currentTimeMillis();
					if ((currentTime - startTime) > tryLoginTimeout) {
						// On timeout, the current GUID key is saved before the task reports
						// -10801012.
						ConfigUtil.saveGuidKey(this.context,
								ConfigUtil
										.getCurrentGuidKey(this.context));
						loginStat = -10801012;
						break;
					}
					ct++;
					try {
						Thread.sleep(timeInterval);
					} catch (InterruptedException ie) {
					}
				}
				long endTime2 = System.currentTimeMillis();
				// Timed from nowTime, after the first delay, and carries the attempt count and the
				// tag left by the last failed request.
				this.networkRecord = new ReportRecord(this.context,
						LoginState.loginType, "130", nowTime, loginStat,
						endTime2 - nowTime, ct, getTag());
			}

		}
		return loginStat;
	}

	/**
	 * Asks the server once whether the SMS has been matched; smsCode is only logged. Returns 0 on
	 * success, the connection code when the request fails, the server's resultCode otherwise, or
	 * the network error code when the response cannot be handled.
	 */
	private int verifyCode(String smsCode) {
		int resultCode;
		AccountInfo accountInfo = ConfigUtil.getAccountInfo(this.context);
		Logger.logInfo("GetMobileNumTask", "smsCode " + smsCode
				+ " guidSpec " + accountInfo);
		if (accountInfo == null) {
			resultCode = -10801003;
		} else {
			String reqUrlPath = WoaConfig.basePath + "/autologin/"
					+ "verifyClient" + ".shtm";
			// E.g. guid=abc&needVerifyCode=2, plus &extParamIn=value when extParam is set.
			StringBuffer reqParamBuff = new StringBuffer("guid=");
			reqParamBuff.append(accountInfo.getGuid());
			reqParamBuff.append("&needVerifyCode=2");
			if (this.extParam != null) {
				reqParamBuff.append("&extParamIn=");
				reqParamBuff.append(this.extParam);
			}
			String reUrl = WoaConfig.activeHosts[WoaConfig.primaryHostIndex]
					+ reqUrlPath + "?" + reqParamBuff.toString();
			ResponseResult result = ConnectionHelper.sendRequest(
					this.context,
					WoaConfig.activeHosts[WoaConfig.primaryHostIndex],
					reqUrlPath, reqParamBuff.toString(),
					HttpClientTools.charset);
			if (!result.isSuccess()) {
				setTag(result.getResp());
				resultCode = result.getCode();
			} else {
				String responseContent = result.getResp();
				Logger.logInfo("GetMobileNumTask", "访问Url: [" + reUrl
						+ "], 返回: [" + result + "]");
				try {
					JSONObject jsonObject = new JSONObject(responseContent);
					resultCode = jsonObject.optInt("resultCode");
					if ((resultCode == -10256103) && (accountInfo != null)) {
						// 清除非法GUID
						ConfigUtil.clearGuid(this.context,
								accountInfo.getGuid());
					}
					// The encrypted phoneNo is decrypted with the account info and stored.
					// phoneNumber is then read back from storage, so an empty phoneNo leaves
					// whatever number was stored before.
					if (resultCode == 0) {
						String locMobile = jsonObject.getString("phoneNo");
						Logger.logInfo("GetMobileNumTask", "locMobile "
								+ locMobile);
						if (StringUtil.isNotEmpty(locMobile)) {
							Logger.logInfo("GetMobileNumTask",
									"Utility.decrypt(locMobile, guidSpec.key) "
											+ DesUtil.decrypt(locMobile,
													accountInfo, this.context));
							ConfigUtil.savePhoneNumber(this.context,
									DesUtil.decrypt(locMobile,
											accountInfo, this.context));
							ConfigUtil.flush(this.context);
						}
						this.phoneNumber = ConfigUtil
								.getPhoneNumber(this.context);
						resultCode = 0;
					}
				} catch (Exception e) {
					Logger.logError("GetMobileNumTask", "获取手机号码出现异常: ", e);
					setTag(responseContent);
					resultCode = ConnectionHelper
							.getNetworkErrorCode(this.context);
				}
			}
		}
		return resultCode;
	}
}
