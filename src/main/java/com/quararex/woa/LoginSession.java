/*
 * Keeps process-wide login-mode state in static fields: a weak flag, an experience flag and a
 * strong-login record of uuid, phone and start time. getExpLoginInfo reads the configured type
 * from LoginConfig. It returns the strong uuid and phone, a pair of nulls for a weak login, or
 * null when neither case holds.
 */
package com.quararex.woa;

import android.content.Context;

public final class LoginSession
{
  private static boolean weakFlag = false;
  private static boolean expFlag = false;
  private static boolean strongFlag = false;
  private static boolean strongLogin = false;
  private static String strongUuid;
  private static String strongPhone;
  private static long strongTime = -1L;

  public static void markWeak() {
    weakFlag = true;
  }

  public static void setExpFlag(boolean flag) {
    expFlag = flag;
  }

  /**
   * Ending strong login resets only the start time; the uuid and phone from the last strong login
   * stay set, and markStrong's flag is untouched.
   */
  public static void setStrongLogin(boolean strong, String uuid, String phone) {
    strongLogin = strong;
    if (strong) {
      strongUuid = uuid;
      strongPhone = phone;
      strongTime = System.currentTimeMillis();
      Logger.logInfo("ExpLoginService", "doingStrong");
    } else {
      strongTime = -1L;
    }
  }

  /**
   * Type 1 needs isStrong plus a stored uuid and phone, and type 0 needs markWeak to have been
   * called. Any other type, or a failed check, logs the current state and returns null.
   */
  public static String[] getExpLoginInfo(Context context) {
    int expType = LoginConfig.getStrongLogin(context);
    if (expType == 1) {
      if ((isStrong(context)) && (strongUuid != null) && (strongPhone != null)) {
        Logger.logInfo("ExpLoginService", "return Strong");
        return new String[] { strongUuid, strongPhone };
      }
    }
    else if ((expType == 0) && (weakFlag)) {
      Logger.logInfo("ExpLoginService", "return Week");
      return new String[] { null, null };
    }
    Logger.logInfo("ExpLoginService", "return null expType=" + expType + " strongUuid="
      + strongUuid + " strongPhone" + strongPhone + " isStrong(ctx)=" + isStrong(context));

    return null;
  }

  public static AccountEntry getLoginInfo(Context context) {
    return ConfigUtil.getAccountEntry(context);
  }

  public static boolean isExpFlag() {
    return expFlag;
  }

  private static int getExpType(Context context) {
    return LoginConfig.getStrongLogin(context);
  }

  public static boolean isStrongLogin() {
    return strongLogin;
  }

  public static void markStrong() {
    strongFlag = true;
  }

  // strong login counts once marked, or once the configured timeout has passed since it started
  private static boolean isStrong(Context context) {
    return (strongFlag) || (strongTime > 0L) && (LoginConfig.getTimeoutToExp(context) < System.currentTimeMillis() - strongTime);
  }

  private static boolean isWeak() {
    return weakFlag;
  }
}
