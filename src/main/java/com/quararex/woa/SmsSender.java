package com.quararex.woa;

import android.content.Context;
import android.telephony.gsm.SmsManager;
import android.util.Log;

public final class SmsSender
{
  /**
   * Tries to send up to twice and returns 0 on the first success; it does not report delivery.
   */
  public static int sendSms(Context paramContext, String paramString1, String paramString2)
  {
    Logger2.logInfo("SmsSendUtil", "给[" + paramString1 + "]发送短信: " + paramString2);
    // Fails fast with an error code when SMS is not available.
    if (!SmsSupport.isAvailable(paramContext)) {
      return -10801603;
    }
    for (int i = 0; i < 2; i++) {
      try {
        SmsManager.getDefault().sendTextMessage(paramString1, null, paramString2, null, null);
        return 0;
      } catch (Exception localException) {
        Logger2.logError("SmsSendUtil", "send sms error", localException);
      }
    }
    return -10801016;
  }

  /**
   * Waits up to about 5 s for the monitor's result; -1 means still pending.
   */
  public static int sendSmsAndWait(Context paramContext, String paramString1, String paramString2)
  {
    Logger2.logInfo("SmsSendUtil", "给[" + paramString1 + "]发送短信: " + paramString2);
    if (!SmsSupport.isAvailable(paramContext)) {
      return -10801603;
    }
    SmsMonitor localSmsMonitor = new SmsMonitor(paramContext);
    long l = System.currentTimeMillis();
    int i = -1;
    try {
      localSmsMonitor.send(paramString1, paramString2);
      // poll for the send result for up to 5 seconds
      while (System.currentTimeMillis() - l < 5000L) {
        if (i != -1)
          break;
        Thread.sleep(100L);
        i = localSmsMonitor.getResultCode();
      }
    }
    catch (Exception localException)
    {
    }
    // A timeout or an exception both map to the same send-failure code.
    if (i == -1) {
      i = -10801016;
    }
    Log.i("SmsSendUtil", "resultCode = " + i);
    return i;
  }
}
