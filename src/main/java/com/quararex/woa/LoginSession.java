package com.quararex.woa;

import android.content.Context;

public final class LoginSession
{
  private static boolean weekFlag = false;
  private static boolean expFlag = false;
  private static boolean strongFlag = false;
  private static boolean strongLogin = false;
  private static String strongUuid;
  private static String strongPhone;
  private static long strongTime = -1L;

  /**
   * Once set, the weak flag is never cleared in this class.
   */
  public static void markWeek() {
    weekFlag = true;
  }

  public static void setExpFlag(boolean paramBoolean) {
    expFlag = paramBoolean;
  }

  public static void setStrongLogin(boolean paramBoolean, String paramString1, String paramString2) {
    strongLogin = paramBoolean;
    if (paramBoolean) {
      strongUuid = paramString1;
      strongPhone = paramString2;
      strongTime = System.currentTimeMillis();
      Logger2.logInfo("ExpLoginService", "doingStrong");
    } else {
      strongTime = -1L;
    }
  }

  /**
   * Returns {uuid, phone} for strong mode (config 1), {null, null} for weak mode (config 0) once
   * marked, and null otherwise; callers must tell the null array from the array of nulls.
   */
  public static String[] getExpLoginInfo(Context paramContext) {
    int i = LoginConfig.getStrongLogin(paramContext);
    if (i == 1) {
      if ((isStrong2(paramContext)) && (strongUuid != null) && (strongPhone != null)) {
        Logger2.logInfo("ExpLoginService", "return Strong");
        return new String[] { strongUuid, strongPhone };
      }
    }
    else if ((i == 0) && (weekFlag)) {
      Logger2.logInfo("ExpLoginService", "return Week");
      return new String[] { null, null };
    }
    Logger2.logInfo("ExpLoginService", "return null expType=" + i + " strongUuid="
      + strongUuid + " strongPhone" + strongPhone + " isStrong(ctx)=" + isStrong2(paramContext));

    return null;
  }

  public static AccountEntry getLoginInfo(Context paramContext) {
    return ConfigUtil.getAccountEntry(paramContext);
  }

  public static boolean isExpFlag() {
    return expFlag;
  }

  private static int getExpType(Context paramContext) {
    return LoginConfig.getStrongLogin(paramContext);
  }

  public static boolean isStrongLogin() {
    return strongLogin;
  }

  public static void markStrong() {
    strongFlag = true;
  }

  // strong login counts once marked, or once the configured timeout has passed since it started
  private static boolean isStrong2(Context paramContext) {
    // strongTime is -1 when strong login is off, so the check for a positive time stops the
    // timeout from counting.
    return (strongFlag) || (strongTime > 0L) && (LoginConfig.getTimeoutToExp(paramContext) < System.currentTimeMillis() - strongTime);
  }

  private static boolean isWeek() {
    return weekFlag;
  }
}
