package com.quararex.woa;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.quararex.woa.openapi.OpenApi;

/**
 * Sends passport logins by password, e-key, e-card, check code or saved session key; one instance
 * serves one login attempt.
 */
public final class PtLoginService
{
  /**
   * Static, so a session key from a multi-step login (state 1, 2 or 3) lives on for the following
   * e-card or e-key call.
   */
  private static String cachedSessionKey = "";

  private String tempPt = null;
  private String password = null;
  private String[] eCardPwds = null;

  private String eKeyPwd = null;

  private String guid = null;
  private String checkCode = null;
  private String extParam;

  private String loginHost = WoaConfig.activeHosts[WoaConfig.primaryHostIndex];
  private String loginPath = WoaConfig.basePath + "/passport/login.shtm";
  private Context context;
  private boolean showProgress;
  private boolean autoLogin;
  private boolean eCardLogin;
  private boolean eKeyLogin;
  private String charset = "GB2312";
  private String pwdLoginGuid;

  public PtLoginService(String paramString1, String paramString2, boolean paramBoolean1, Context paramContext, String paramString3, boolean paramBoolean2)
  {
    this.tempPt = paramString1;
    // The account is kept as "tempt" until a success moves it to "pt".
    ConfigUtil.saveValue(paramContext, "tempt", paramString1, true);
    this.password = paramString2;
    this.showProgress = paramBoolean1;
    this.context = paramContext;
    this.extParam = paramString3;
    this.autoLogin = paramBoolean2;
    this.eCardLogin = false;
    this.eKeyLogin = false;
  }

  /**
   * The byte and char parameters only pick the overload: byte is an e-key login, char a check-code
   * login.
   */
  public PtLoginService(String paramString1, String paramString2, boolean paramBoolean1, Context paramContext, String paramString3, boolean paramBoolean2, byte paramByte)
  {
    this.eKeyPwd = paramString2;
    this.showProgress = paramBoolean1;
    this.context = paramContext;
    this.extParam = paramString3;
    this.autoLogin = paramBoolean2;
    this.eKeyLogin = true;
    this.guid = paramString1;
  }

  public PtLoginService(String paramString1, String paramString2, boolean paramBoolean1, Context paramContext, String paramString3, boolean paramBoolean2, char paramChar)
  {
    this.checkCode = paramString2;
    this.showProgress = paramBoolean1;
    this.context = paramContext;
    this.extParam = paramString3;
    this.autoLogin = paramBoolean2;
    this.eKeyLogin = true;
    this.guid = paramString1;
  }

  public PtLoginService(String paramString, String[] paramArrayOfString, boolean paramBoolean1, Context paramContext, String paramString1, boolean paramBoolean2)
  {
    this.eCardPwds = paramArrayOfString;
    this.showProgress = paramBoolean1;
    this.context = paramContext;
    this.extParam = paramString1;
    this.autoLogin = paramBoolean2;
    this.eCardLogin = true;
    this.guid = paramString;
  }

  private ResponseData handleSuccess(String paramString) {
    ResponseData localResponseData = new ResponseData(0);
    Logger2.logInfo("PtLoginService", "call handleSuccessResp()");
    String str2 = ResponseParser.extractField(paramString, "SndaID", "^$^");
    if (StringUtil.isNotEmpty(str2)) {
      localResponseData.appName = str2;
    }
    String str1;
    // The account comes from this instance if set, else from the saved "tempt", else "".
    if (StringUtil.isNotEmpty(this.tempPt)) {
      str1 = this.tempPt;
      ConfigUtil.saveValue(this.context, "pt", str1, true);
    } else {
      str1 = ConfigUtil.getValue(this.context, "tempt");
      if (StringUtil.isNotEmpty(str1)) {
        ConfigUtil.saveValue(this.context, "pt", str1, true);
        ConfigUtil.removeValue(this.context, "tempt");
      } else {
        str1 = "";
      }
    }

    if (this.autoLogin) {
      String str3 = ResponseParser.extractField(paramString, "SESSIONKEY", "^$^");
      if (StringUtil.isNotEmpty(str3)) {
    	AccountEntry localAccountEntry = AccountEntry.create(str1, str3);
        ConfigUtil.saveAccount(this.context, str1, localAccountEntry);
      } else if ((this.eCardLogin) || (this.eKeyLogin)) {
        if (StringUtil.isNotEmpty(cachedSessionKey)) {
          AccountEntry localAccountEntry = AccountEntry.create(str1, cachedSessionKey);
          ConfigUtil.saveAccount(this.context, str1, localAccountEntry);
        }
      }
    }

    localResponseData.appId = ResponseParser.extractField(paramString, "SessionID", "^$^");
    LoginState.extParamOut = ResponseParser.extractField(paramString, "extParamOut", "^$^");

    return localResponseData;
  }

  private ResponseData doLogin(String paramString1, String paramString2)
  {
    ResponseData localResponseData;
    // Fetches a GUID first when there is none; a non-null result is an error and is returned as
    // is.
    if ((StringUtil.isEmpty(this.guid)) && 
      ((localResponseData = getGuidLogin()) != null)) {
      return localResponseData;
    }

    String str1 = buildRequestParams();
    if (this.showProgress)
      LoginState.showStatus(this.context, "星辰通行证登录中");
    ResponseResult localResponseResult1 = ConnectionHelper.sendRequest(this.context, paramString1, paramString2, str1, this.charset);
    if (!localResponseResult1.isSuccess()) {
      String str2 = localResponseResult1.getResp();
      return new ResponseData(localResponseResult1.getCode(), str2);
    }

    String str3 = localResponseResult1.getResp();
    String str4 = parseResultMsg(str3);

    // Saves the GUID only for a session-key login (code 205), whose reply carries a new one.
    if ((str1.toLowerCase().indexOf("requestcode=205") >= 0) && (str4 != null)) {
      saveGuid(str4);
    }
    if (str4 == null) {
      str4 = "联网失败";
    }

    // the session has expired or no GUID came back: fetch a new GUID and send the login again
    if (((str4.indexOf("GUID") >= 0) && (ResponseParser.extractField(str4, "GUID", "^$^") == null)) || (str4.startsWith("errsession"))) {
      if ((localResponseData = getGuidLogin()) != null) {
        return localResponseData;
      }
      String str5 = buildRequestParams();
      if (this.showProgress)
        LoginState.showStatus(this.context, "星辰通行证登录中");
      ResponseResult localResponseResult2 = ConnectionHelper.sendRequest(this.context, paramString1, paramString2, str5, this.charset);
      if (!localResponseResult2.isSuccess()) {
        return new ResponseData(localResponseResult2.getCode(), localResponseResult2.getResp());
      }
      str4 = parseResultMsg(localResponseResult2.getResp());
      Logger2.logInfo("PtLoginService", "resp=***");
    }

    if (str4 == null) {
      return new ResponseData(-10801003);
    }

    if (ResponseParser.extractField(str4, "AuthenState", "^$^") == null) {
      if (((ResponseParser.extractField(str4, "RetValue", "^$^") != null) && 
        (ResponseParser.extractField(str4, "RetValue", "^$^").equals("0"))) || 
        (str4.startsWith("loginok"))) {
        // The "0=0^$^" prefix gives the success parser a leading field in the same delimited form.
        return handleSuccess("0=0^$^" + str4);
      }
      return handleFailure(str4);
    }
    // AuthenState: 0 success, 3 e-card needed, 1 or 2 e-key, 6 check code; any other value is a
    // failure.
    if (ResponseParser.extractField(str4, "AuthenState", "^$^").equals("0"))
    {
      return handleSuccess("0=0^$^" + str4);
    }
    if (ResponseParser.extractField(str4, "AuthenState", "^$^").equals("3"))
    {
      // ECardPos is split on "|" into the positions asked for.
      String[] arrayOfString = StringUtil.splitString(ResponseParser.extractField(str4, "ECardPos", "^$^"), "|");

      if (this.autoLogin) {
        String str6 = ResponseParser.extractField(str4, "SESSIONKEY", "^$^");
        if (str6 != null) {
          cachedSessionKey = str6;
        }
      }
      ResponseData localResponseData2 = new ResponseData(-10801030);
      // The needed inputs are passed back in general-purpose ResponseData fields; callers read
      // them there.
      localResponseData2.channels = arrayOfString;
      localResponseData2.version = this.pwdLoginGuid;
      return localResponseData2;
    }
    if ((ResponseParser.extractField(str4, "AuthenState", "^$^").equals("1")) || (ResponseParser.extractField(str4, "AuthenState", "^$^").equals("2")))
    {
      ResponseData localResponseData1;
      if (ResponseParser.extractField(str4, "AuthenState", "^$^").equals("2")) {
        localResponseData1 = new ResponseData(-10801020);
        localResponseData1.nonce = ResponseParser.extractField(str4, "Challenge", "^$^");
      }
      else
      {
        localResponseData1 = new ResponseData(-10801010);
        localResponseData1.sign = ResponseParser.extractField(str4, "RandomNum", "^$^");
      }
      // The e-key serial is stored for the EKeySN parameter of the next 202 request.
      ConfigUtil.saveValue(this.context, "ekeysn", ResponseParser.extractField(str4, "SerialNum", "^$^"), false);

      if (this.autoLogin) {
        String str5 = ResponseParser.extractField(str4, "SESSIONKEY", "^$^");
        if (str5 != null) {
          cachedSessionKey = str5;
        }
      }
      localResponseData1.version = this.pwdLoginGuid;

      return localResponseData1;
    }
    if (ResponseParser.extractField(str4, "AuthenState", "^$^").equals("6")) {
      ResponseData localResponseData1 = new ResponseData(-10801032);
      localResponseData1.timestamp = ResponseParser.extractField(str4, "CheckCodeUrl", "^$^");
      localResponseData1.version = this.pwdLoginGuid;
      return localResponseData1;
    }

    return handleFailure(str4);
  }

  private ResponseData handleFailure(String paramString)
  {
    // Every failure clears the saved login state before the error is parsed.
    ConfigUtil.clearLoginState(this.context);
    return parseErrorResp(paramString);
  }

  private String buildRequestParams() {
    StringBuffer localStringBuffer = new StringBuffer("");

    // With a GUID, the request carries an RSA-encrypted key plus GUID and the key version.
    if (!StringUtil.isEmpty(this.guid)) {
      localStringBuffer.append("signature=");
      try {
        localStringBuffer.append(RsaCrypto.encrypt(DesUtil.getKey() + this.guid));
      } catch (Exception localException) {
        localException.printStackTrace();
      }
      localStringBuffer.append("&pubKeyVersion=");
      localStringBuffer.append(RsaCrypto.getVersion());
      localStringBuffer.append("&");
    }

    if (this.extParam != null) {
      localStringBuffer.append("extParamIn=");
      localStringBuffer.append(this.extParam);
      localStringBuffer.append("&");
    }

    localStringBuffer.append(buildLoginBody());
    return localStringBuffer.toString();
  }

  private ResponseData parseErrorResp(String paramString) {
    String str2 = ResponseParser.extractField(paramString, "DescMsg", "^$^");
    if (str2 == null) {
      // Without DescMsg, the text after the first "|" is used, e.g. "err|bad pwd" gives "bad pwd".
      String[] arrayOfString = StringUtil.splitString(paramString, "|");
      if (arrayOfString.length > 1) {
        str2 = arrayOfString[1];
      }
    }
    if (str2 == null) {
      str2 = OpenApi.getErrorMessage(ConnectionHelper.getNetworkErrorCode(this.context));
    }
    try
    {
      int i = Integer.parseInt(ResponseParser.extractField(paramString, "RetValue", "^$^"));

      return new ResponseData(i, str2);
    } catch (Exception localException) {
      int j = ConnectionHelper.getNetworkErrorCode(this.context);
      return new ResponseData(j, str2);
    }
  }

  // request codes: 201 account/password, 202 e-key, 203 e-card, 205 session key, 207 check code
  private String buildLoginBody() {
    String str2 = null;
    StringBuffer localStringBuffer = new StringBuffer("");
    String str1 = "201";
    String str3 = ConfigUtil.getSessionKey(this.context);
    if (StringUtil.isEmpty(str3)) {
      str3 = cachedSessionKey;
    }

    // A session-key login is chosen only when no account or password is given.
    if ((StringUtil.isEmpty(this.tempPt)) && (StringUtil.isEmpty(this.password)) && (StringUtil.isNotEmpty(str3))) {
      str1 = "205";
      localStringBuffer.append("SessionKey=" + str3);
    }
    try
    {
      if (StringUtil.isNotEmpty(this.checkCode)) {
        str1 = "207";
        localStringBuffer.append("&CheckCode=" + this.checkCode);
      } else if ((this.eCardPwds != null) && (this.eCardPwds.length > 2)) {
        if (localStringBuffer.indexOf("Account") == -1) {
          // A fixed placeholder account is sent when the body has none.
          localStringBuffer.append("&Account=" + ResponseParser.encode("aaaa"));
        }

        str1 = "203";
        localStringBuffer.append("&ECardPwd=" + ResponseParser.encode(this.eCardPwds[0] + "|" + this.eCardPwds[1] + "|" + this.eCardPwds[2]));
      }
      else if (StringUtil.isNotEmpty(this.eKeyPwd)) {
        if (localStringBuffer.indexOf("Account") == -1) {
          localStringBuffer.append("&Account=" + ResponseParser.encode("aaaa"));
        }
        str1 = "202";
        Logger2.logInfo("PtLoginService", "&EKeyPwd=***");
        localStringBuffer.append("&EKeyPwd=" + ResponseParser.encode(this.eKeyPwd));
        localStringBuffer.append("&EKeySN=" + ConfigUtil.getValue(this.context, "ekeysn"));
      } else if ("201".equals(str1)) {
        localStringBuffer.append((localStringBuffer.length() > 0 ? "&" : "") + "Account=").append(ResponseParser.encode(this.tempPt));
        localStringBuffer.append("&Pwd=").append(ResponseParser.encode(this.password));
      }

    }
    catch (Exception localException)
    {
      // Any error while encoding gives null, which the caller then appends as text.
      return str2;
    }

    localStringBuffer.append("&AutoLogin=1").append("&SaveTime=30").append("&RequestCode=" + str1);
    // Without auto login, temporary data is cleared each time the body is built.
    if (!this.autoLogin) {
      ConfigUtil.clearTempData(this.context);
    }
    str2 = localStringBuffer.toString();
    return str2;
  }

  /**
   * Sends requestcode=204 to get a GUID; it returns null on success, else an error result.
   */
  private ResponseData getGuidLogin() {
    try {
      ResponseResult localResponseResult1 = ConnectionHelper.sendRequest(this.context, this.loginHost, this.loginPath, "requestcode=204", this.charset);
      if (localResponseResult1.isSuccess()) {
        String str1 = localResponseResult1.getResp();
        Logger2.logInfo("PtLoginService", "get guid resp=***");
        str1 = parseResultMsg(str1);
        Logger2.logInfo("PtLoginService", "get guid resp=***");
        if (str1 != null) {
          saveGuid(str1);
          return null;
        }
        int i = ConnectionHelper.getNetworkErrorCode(this.context);
        return new ResponseData(i, OpenApi.getErrorMessage(i));
      }

      return new ResponseData(localResponseResult1.getCode(), localResponseResult1.getResp());
    }
    catch (Exception localException) {
      return new ResponseData(-10801307, localException.getMessage());
    }
  }

  /**
   * Returns the "resultMsg" field when the reply is JSON, otherwise the raw text.
   */
  private static String parseResultMsg(String paramString) {
    Logger2.logInfo("PtLoginService", "json String: ***");
    try {
      paramString = new JSONObject(paramString).getString("resultMsg");
      return paramString;
    } catch (JSONException e) {
    }
    return paramString;
  }

  private void saveGuid(String paramString) {
    // pwdLoginGuid keeps the GUID so it can be returned as the version of multi-step results.
    this.guid = ResponseParser.extractField(paramString, "GUID", "^$^");

    this.pwdLoginGuid = this.guid;
    Logger2.logInfo("PtLoginService", "VarControlTools.pwdLoginGuid = ***");
    String str = ResponseParser.extractField(paramString, "KeyWord", "^$^");
    ResponseParser.saveKeyWord(str);
  }

  private void saveTempPt(String paramString) {
    ConfigUtil.saveValue(this.context, "tempt", paramString, true);
  }

  /**
   * Never throws: any exception becomes error code -10801002.
   */
  public final ResponseData login()
  {
    try
    {
      return doLogin(this.loginHost, this.loginPath);
    }
    catch (Exception localException) {
      Logger2.logError("PtLoginService", "通行证登录出现异常:", localException);
      return new ResponseData(-10801002);
    }
  }
}
