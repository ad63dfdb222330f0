/*
 * Asks the server for a guid and key, and stores them through ConfigUtil together with other
 * fields from the same response. requestGuid builds its request from the stored IMSI and from the
 * host and base path that WoaConfig selects at call time, so it targets whatever environment
 * setEnvironment last chose. The private helpers read the stored account, look an account up by
 * ssn, or copy the stored account's key into separate key storage.
 */
package com.quararex.woa;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuidService {
   private static AccountInfo getStoredGuid(Context context) {
      return ConfigUtil.getAccountInfo(context);
   }

   public static AccountInfo requestGuid(Context context, String optType) {
	   String imsi = ConfigUtil.getImsi(context);
	   String host = WoaConfig.activeHosts[WoaConfig.primaryHostIndex];
	   String path = WoaConfig.basePath + "/accquirguid/guid.shtm";
	   // Without an IMSI the request carries no parameters at all, and optType is dropped as well.
	   String params = "";
	   if (imsi != null) {
		   params = "ismi=" + imsi;
		   params = params + "&optype=" + optType;
	   }
	
	   // Up to two attempts; a successful response returns right away
	   for (int attempt = 0; attempt < 2; ++attempt) {
		   // A second attempt follows a failed request, an empty body, a resultCode other than 0
		   // (a missing code reads as -999) or JSON that cannot be parsed.
		   ResponseResult response = ConnectionHelper.sendRequest(context, host, path, params, HttpClientTools.charset);
		   if (response.isSuccess()) {
			   String respBody = response.getResp();
			   if (respBody != null && respBody.length() > 0) {
				   try {
					   JSONObject json = new JSONObject(respBody);
					   int resultCode = json.optInt("resultCode", -999);
					   if (resultCode == 0) {
						   AccountInfo account = null;
						   String guid = json.optString("guid");
						   String key = json.optString("key");
						   // The account is stored only when the guid is non-empty and the key is
						   // not blank. Otherwise the remaining fields are still saved and null is
						   // returned without a retry.
						   if (!StringUtil.isEmpty(guid) && !StringUtil.isBlank(key)) {
							   account = new AccountInfo(guid, key);
							   ConfigUtil.saveAccountInfo(context, account);
						   }
						
						   String ssn = json.optString("ssn");
						   String ssnlist = json.optString("ssnlist");
						   if (!StringUtil.isEmpty(ssn)) {
							   ConfigUtil.saveSsn(context, ssn, ssnlist);
						   }
						
						   String smsSwitch = json.optString("smsLoginStatus");
						   if (!StringUtil.isEmpty(smsSwitch)) {
							   ConfigUtil.saveSmsLoginStatus(context, smsSwitch);
						   }
						
						   long guidTime = json.optLong("guidtime", -1L);
						   // Only a positive server time reaches ReportRecord, because the -1
						   // default marks the field as absent.
						   if (guidTime > 0L) {
							   ReportRecord.setTimeOffset(guidTime);
						   }
						
						   String phone = json.optString("phone");
						   if (!StringUtil.isEmpty(phone)) {
							   ConfigUtil.savePhone(context, phone);
						   }
						
						   return account;
					   }
				   } catch (JSONException e) {
					   Logger.logError("GuidService", "获取guid出错: ", e);
					   ConnectionHelper.getNetworkErrorCode(context);
				   }
			   }
		   }
	   }
	
	   return null;
   }

   private static AccountInfo loadGuidBySsn(Context context, String ssn) {
      // An empty ssn returns null at once, with no lookup.
      if(StringUtil.isEmpty(ssn)) {
         return null;
      } else {
         AccountInfo account = ConfigUtil.findAccountInfo(context, ssn);
         return account;
      }
   }

   private static void saveCurrentKey(Context context) {
      try {
         // Exceptions from reading or saving are logged and swallowed, so the caller never sees a
         // failure.
         AccountInfo account = ConfigUtil.getAccountInfo(context);
         if(account != null) {
            ConfigUtil.saveKey(context, account.getKey());
         }
      } catch (Exception e) {
         Logger.logError("GuidService", "e", e);
      }

   }

   private static void saveKey(Context context, String key) {
      ConfigUtil.saveKey(context, key);
   }
}
