/*
 * Runs a passport login over HTTP against the primary WoaConfig host. The constructor picks the
 * mode: account and password, e-key password, check code, e-card passwords, or a stored session
 * key. login calls doLogin, which fetches a GUID with request code 204 if none is held. It then
 * sends the form built by buildRequestParams and buildLoginBody and maps the reply's AuthenState
 * or RetValue to a ResponseData. A success saves the account and, with auto-login, an AccountEntry
 * holding the session key.
 */
package com.quararex.woa;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.quararex.woa.openapi.OpenApi;

public final class PtLoginService
{
  /**
   * Static, so it is shared across instances: the session key from a reply asking for a second
   * factor (AuthenState 1, 2 or 3), reused by a later instance's request and success handling.
   */
  private static String cachedSessionKey = "";

  private String tempPt = null;
  private String password = null;
  private String[] eCardPwds = null;

  private String eKeyPwd = null;

  private String guid = null;
  private String checkCode = null;
  private String extParam;

  /**
   * getGuidLogin always uses this host and path, while doLogin takes them as arguments from login.
   */
  private String loginHost = WoaConfig.activeHosts[WoaConfig.primaryHostIndex];
  private String loginPath = WoaConfig.basePath + "/passport/login.shtm";
  private Context context;
  private boolean showProgress;
  private boolean autoLogin;
  private boolean eCardLogin;
  private boolean eKeyLogin;
  private String charset = "GB2312";
  /**
   * Copy of the GUID from the last saveGuid, returned in ResponseData.guid with replies that need
   * a further step.
   */
  private String pwdLoginGuid;

  /**
   * The account is also saved as "tempt", so handleSuccess in a later instance without an account
   * can recover it.
   */
  public PtLoginService(String account, String password, boolean showProgress, Context context, String extParam, boolean autoLogin)
  {
    this.tempPt = account;
    ConfigUtil.saveValue(context, "tempt", account, true);
    this.password = password;
    this.showProgress = showProgress;
    this.context = context;
    this.extParam = extParam;
    this.autoLogin = autoLogin;
    this.eCardLogin = false;
    this.eKeyLogin = false;
  }

  /**
   * The trailing byte and char parameters only tell these overloads apart; their values are never
   * read.
   */
  public PtLoginService(String guid, String eKeyPwd, boolean showProgress, Context context, String extParam, boolean autoLogin, byte eKeyMarker)
  {
    this.eKeyPwd = eKeyPwd;
    this.showProgress = showProgress;
    this.context = context;
    this.extParam = extParam;
    this.autoLogin = autoLogin;
    this.eKeyLogin = true;
    this.guid = guid;
  }

  /**
   * Also sets eKeyLogin, so a success in this mode falls back to cachedSessionKey like the e-key
   * and e-card modes.
   */
  public PtLoginService(String guid, String checkCode, boolean showProgress, Context context, String extParam, boolean autoLogin, char checkCodeMarker)
  {
    this.checkCode = checkCode;
    this.showProgress = showProgress;
    this.context = context;
    this.extParam = extParam;
    this.autoLogin = autoLogin;
    this.eKeyLogin = true;
    this.guid = guid;
  }

  /**
   * buildLoginBody uses only the first three passwords, and only when there are more than two.
   */
  public PtLoginService(String guid, String[] eCardPwds, boolean showProgress, Context context, String extParam, boolean autoLogin)
  {
    this.eCardPwds = eCardPwds;
    this.showProgress = showProgress;
    this.context = context;
    this.extParam = extParam;
    this.autoLogin = autoLogin;
    this.eCardLogin = true;
    this.guid = guid;
  }

  /**
   * Picks the account from tempPt, or else from the saved "tempt" value, which is then removed, or
   * else an empty string. Any non-empty account is stored as "pt".
   */
  private ResponseData handleSuccess(String resp) {
    ResponseData data = new ResponseData(0);
    Logger.logInfo("PtLoginService", "call handleSuccessResp()");
    String sndaId = ResponseParser.extractField(resp, "SndaID", "^$^");
    if (StringUtil.isNotEmpty(sndaId)) {
      data.sndaId = sndaId;
    }
    String account;
    if (StringUtil.isNotEmpty(this.tempPt)) {
      account = this.tempPt;
      ConfigUtil.saveValue(this.context, "pt", account, true);
    } else {
      account = ConfigUtil.getValue(this.context, "tempt");
      if (StringUtil.isNotEmpty(account)) {
        ConfigUtil.saveValue(this.context, "pt", account, true);
        ConfigUtil.removeValue(this.context, "tempt");
      } else {
        account = "";
      }
    }

    // With auto-login the reply's session key is stored with the account; an e-card or e-key reply
    // without one reuses the key cached from the earlier step.
    if (this.autoLogin) {
      String sessionKey = ResponseParser.extractField(resp, "SESSIONKEY", "^$^");
      if (StringUtil.isNotEmpty(sessionKey)) {
    	AccountEntry entry = AccountEntry.create(account, sessionKey);
        ConfigUtil.saveAccount(this.context, account, entry);
      } else if ((this.eCardLogin) || (this.eKeyLogin)) {
        if (StringUtil.isNotEmpty(cachedSessionKey)) {
          AccountEntry entry = AccountEntry.create(account, cachedSessionKey);
          ConfigUtil.saveAccount(this.context, account, entry);
        }
      }
    }

    data.sessionId = ResponseParser.extractField(resp, "SessionID", "^$^");
    LoginState.extParamOut = ResponseParser.extractField(resp, "extParamOut", "^$^");

    return data;
  }

  /**
   * If no GUID is held and fetching one fails, that fetch's error is returned.
   */
  private ResponseData doLogin(String host, String path)
  {
    ResponseData guidError;
    if ((StringUtil.isEmpty(this.guid)) && 
      ((guidError = getGuidLogin()) != null)) {
      return guidError;
    }

    String params = buildRequestParams();
    if (this.showProgress)
      LoginState.showStatus(this.context, "星辰通行证登录中");
    ResponseResult result = ConnectionHelper.sendRequest(this.context, host, path, params, this.charset);
    // A transport failure returns the connection's code and raw reply without parsing it.
    if (!result.isSuccess()) {
      String resp = result.getResp();
      return new ResponseData(result.getCode(), resp);
    }

    String resp = result.getResp();
    String msg = parseResultMsg(resp);

    // For a session-key request (205), any message is passed to saveGuid, refreshing guid,
    // pwdLoginGuid and the key word.
    if ((params.toLowerCase().indexOf("requestcode=205") >= 0) && (msg != null)) {
      saveGuid(msg);
    }
    // The fixed text keeps the string checks below from failing on null.
    if (msg == null) {
      msg = "联网失败";
    }

    // the session has expired or no GUID came back: fetch a new GUID and send the login again
    if (((msg.indexOf("GUID") >= 0) && (ResponseParser.extractField(msg, "GUID", "^$^") == null)) || (msg.startsWith("errsession"))) {
      if ((guidError = getGuidLogin()) != null) {
        return guidError;
      }
      // Only one retry is made; a second expired reply is handled like any other reply below.
      String retryParams = buildRequestParams();
      if (this.showProgress)
        LoginState.showStatus(this.context, "星辰通行证登录中");
      ResponseResult retryResult = ConnectionHelper.sendRequest(this.context, host, path, retryParams, this.charset);
      if (!retryResult.isSuccess()) {
        return new ResponseData(retryResult.getCode(), retryResult.getResp());
      }
      msg = parseResultMsg(retryResult.getResp());
      Logger.logInfo("PtLoginService", "resp=***");
    }

    if (msg == null) {
      return new ResponseData(-10801003);
    }

    // With no AuthenState, RetValue "0" or a "loginok" prefix counts as success, and anything else
    // is a failure.
    if (ResponseParser.extractField(msg, "AuthenState", "^$^") == null) {
      if (((ResponseParser.extractField(msg, "RetValue", "^$^") != null) && 
        (ResponseParser.extractField(msg, "RetValue", "^$^").equals("0"))) || 
        (msg.startsWith("loginok"))) {
        return handleSuccess("0=0^$^" + msg);
      }
      return handleFailure(msg);
    }
    if (ResponseParser.extractField(msg, "AuthenState", "^$^").equals("0"))
    {
      return handleSuccess("0=0^$^" + msg);
    }
    // AuthenState 3 asks for e-card passwords, and the ECardPos value split on "|" gives the
    // positions returned with -10801030.
    if (ResponseParser.extractField(msg, "AuthenState", "^$^").equals("3"))
    {
      String[] positions = StringUtil.splitString(ResponseParser.extractField(msg, "ECardPos", "^$^"), "|");

      if (this.autoLogin) {
        String sessionKey = ResponseParser.extractField(msg, "SESSIONKEY", "^$^");
        if (sessionKey != null) {
          cachedSessionKey = sessionKey;
        }
      }
      ResponseData data = new ResponseData(-10801030);
      data.eCardPositions = positions;
      data.guid = this.pwdLoginGuid;
      return data;
    }
    // AuthenState 2 returns a challenge and 1 a random number. Both save SerialNum as "ekeysn",
    // which buildLoginBody later sends as EKeySN with an e-key password.
    if ((ResponseParser.extractField(msg, "AuthenState", "^$^").equals("1")) || (ResponseParser.extractField(msg, "AuthenState", "^$^").equals("2")))
    {
      ResponseData data;
      if (ResponseParser.extractField(msg, "AuthenState", "^$^").equals("2")) {
        data = new ResponseData(-10801020);
        data.challenge = ResponseParser.extractField(msg, "Challenge", "^$^");
      }
      else
      {
        data = new ResponseData(-10801010);
        data.randomNum = ResponseParser.extractField(msg, "RandomNum", "^$^");
      }
      ConfigUtil.saveValue(this.context, "ekeysn", ResponseParser.extractField(msg, "SerialNum", "^$^"), false);

      if (this.autoLogin) {
        String sessionKey = ResponseParser.extractField(msg, "SESSIONKEY", "^$^");
        if (sessionKey != null) {
          cachedSessionKey = sessionKey;
        }
      }
      data.guid = this.pwdLoginGuid;

      return data;
    }
    // Unlike states 1 to 3, this state caches no session key.
    if (ResponseParser.extractField(msg, "AuthenState", "^$^").equals("6")) {
      ResponseData data = new ResponseData(-10801032);
      data.checkCodeUrl = ResponseParser.extractField(msg, "CheckCodeUrl", "^$^");
      data.guid = this.pwdLoginGuid;
      return data;
    }

    return handleFailure(msg);
  }

  private ResponseData handleFailure(String resp)
  {
    ConfigUtil.clearLoginState(this.context);
    return parseErrorResp(resp);
  }

  /**
   * Builds signature, pubKeyVersion and extParamIn pairs, each ending in "&", before the login
   * body. The signature pairs appear only with a GUID, and extParamIn only with an extra
   * parameter. A failed RSA encryption is printed and leaves the signature value empty.
   */
  private String buildRequestParams() {
    StringBuffer params = new StringBuffer("");

    if (!StringUtil.isEmpty(this.guid)) {
      params.append("signature=");
      try {
        params.append(RsaCrypto.encrypt(DesUtil.getKey() + this.guid));
      } catch (Exception e) {
        e.printStackTrace();
      }
      params.append("&pubKeyVersion=");
      params.append(RsaCrypto.getVersion());
      params.append("&");
    }

    if (this.extParam != null) {
      params.append("extParamIn=");
      params.append(this.extParam);
      params.append("&");
    }

    params.append(buildLoginBody());
    return params.toString();
  }

  /**
   * The message is DescMsg, else the second "|" field, else the text for the network error code.
   * The code is RetValue, or the network error code when RetValue is missing or not an integer.
   * For example, "-1|bad" without those fields gives message "bad" and the network code.
   */
  private ResponseData parseErrorResp(String resp) {
    String message = ResponseParser.extractField(resp, "DescMsg", "^$^");
    if (message == null) {
      String[] parts = StringUtil.splitString(resp, "|");
      if (parts.length > 1) {
        message = parts[1];
      }
    }
    if (message == null) {
      message = OpenApi.getErrorMessage(ConnectionHelper.getNetworkErrorCode(this.context));
    }
    try
    {
      int i = Integer.parseInt(ResponseParser.extractField(resp, "RetValue", "^$^"));

      return new ResponseData(i, message);
    } catch (Exception e) {
      int j = ConnectionHelper.getNetworkErrorCode(this.context);
      return new ResponseData(j, message);
    }
  }

  // request codes: 201 account/password, 202 e-key, 203 e-card, 205 session key, 207 check code
  private String buildLoginBody() {
    StringBuffer buffer = new StringBuffer("");
    String requestCode = "201";
    String sessionKey = ConfigUtil.getSessionKey(this.context);
    if (StringUtil.isEmpty(sessionKey)) {
      sessionKey = cachedSessionKey;
    }

    // The session-key request is chosen only when neither account nor password is set; otherwise
    // the body starts empty.
    if ((StringUtil.isEmpty(this.tempPt)) && (StringUtil.isEmpty(this.password)) && (StringUtil.isNotEmpty(sessionKey))) {
      requestCode = "205";
      buffer.append("SessionKey=" + sessionKey);
    }
    try
    {
      // Only the first mode that applies adds fields: check code, then e-card, then e-key. The 201
      // branch runs only when none applied and no session key was chosen.
      if (StringUtil.isNotEmpty(this.checkCode)) {
        requestCode = "207";
        buffer.append("&CheckCode=" + this.checkCode);
      } else if ((this.eCardPwds != null) && (this.eCardPwds.length > 2)) {
        // Without a session-key prefix these modes send a fixed account value, so the body begins
        // with "&".
        if (buffer.indexOf("Account") == -1) {
          buffer.append("&Account=" + ResponseParser.encode("aaaa"));
        }

        requestCode = "203";
        buffer.append("&ECardPwd=" + ResponseParser.encode(this.eCardPwds[0] + "|" + this.eCardPwds[1] + "|" + this.eCardPwds[2]));
      }
      else if (StringUtil.isNotEmpty(this.eKeyPwd)) {
        if (buffer.indexOf("Account") == -1) {
          buffer.append("&Account=" + ResponseParser.encode("aaaa"));
        }
        requestCode = "202";
        Logger.logInfo("PtLoginService", "&EKeyPwd=***");
        buffer.append("&EKeyPwd=" + ResponseParser.encode(this.eKeyPwd));
        buffer.append("&EKeySN=" + ConfigUtil.getValue(this.context, "ekeysn"));
      } else if ("201".equals(requestCode)) {
        buffer.append((buffer.length() > 0 ? "&" : "") + "Account=").append(ResponseParser.encode(this.tempPt));
        buffer.append("&Pwd=").append(ResponseParser.encode(this.password));
      }

    }
    catch (Exception e)
    {
      return null;
    }

    // For example, "Account=a&Pwd=b&AutoLogin=1&SaveTime=30&RequestCode=201", with encoded values.
    buffer.append("&AutoLogin=1").append("&SaveTime=30").append("&RequestCode=" + requestCode);
    // Without auto-login, temporary data is cleared each time a body is built, including for the
    // retry.
    if (!this.autoLogin) {
      ConfigUtil.clearTempData(this.context);
    }
    return buffer.toString();
  }

  /**
   * Returns null when a GUID was fetched and saved, otherwise a ResponseData with the error; any
   * exception becomes -10801307 with its message.
   */
  private ResponseData getGuidLogin() {
    try {
      ResponseResult result = ConnectionHelper.sendRequest(this.context, this.loginHost, this.loginPath, "requestcode=204", this.charset);
      if (result.isSuccess()) {
        String resp = result.getResp();
        Logger.logInfo("PtLoginService", "get guid resp=***");
        resp = parseResultMsg(resp);
        Logger.logInfo("PtLoginService", "get guid resp=***");
        if (resp != null) {
          saveGuid(resp);
          return null;
        }
        int i = ConnectionHelper.getNetworkErrorCode(this.context);
        return new ResponseData(i, OpenApi.getErrorMessage(i));
      }

      return new ResponseData(result.getCode(), result.getResp());
    }
    catch (Exception e) {
      return new ResponseData(-10801307, e.getMessage());
    }
  }

  /**
   * Returns the resultMsg of a JSON reply, or the reply unchanged when it is not JSON or lacks
   * that key.
   */
  private static String parseResultMsg(String resp) {
    Logger.logInfo("PtLoginService", "json String: ***");
    try {
      resp = new JSONObject(resp).getString("resultMsg");
      return resp;
    } catch (JSONException e) {
    }
    return resp;
  }

  /**
   * The GUID feeds the signature of later requests; a reply without one can leave guid empty, so
   * the next doLogin fetches a GUID again.
   */
  private void saveGuid(String resp) {
    this.guid = ResponseParser.extractField(resp, "GUID", "^$^");

    this.pwdLoginGuid = this.guid;
    Logger.logInfo("PtLoginService", "VarControlTools.pwdLoginGuid = ***");
    String keyWord = ResponseParser.extractField(resp, "KeyWord", "^$^");
    ResponseParser.saveKeyWord(keyWord);
  }

  private void saveTempPt(String account) {
    ConfigUtil.saveValue(this.context, "tempt", account, true);
  }

  /**
   * Any exception inside the login flow is logged and reported as -10801002 instead of
   * propagating.
   */
  public final ResponseData login()
  {
    try
    {
      return doLogin(this.loginHost, this.loginPath);
    }
    catch (Exception e) {
      Logger.logError("PtLoginService", "通行证登录出现异常:", e);
      return new ResponseData(-10801002);
    }
  }
}
