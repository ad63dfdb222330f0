/*
 * Sends a text message through the platform SmsManager after checking SmsSupport. sendSms returns
 * as soon as the send call succeeds, while sendSmsAndWait sends through an SmsMonitor and polls
 * its result code.
 */
package com.quararex.woa;

import android.content.Context;
import android.telephony.gsm.SmsManager;
import android.util.Log;

public final class SmsSender
{
  public static int sendSms(Context context, String phone, String text)
  {
    Logger.logInfo("SmsSendUtil", "给[" + phone + "]发送短信: " + text);
    if (!SmsSupport.isAvailable(context)) {
      return -10801603;
    }
    // Makes up to two attempts; 0 means the send call did not throw, not that the message was
    // delivered.
    for (int i = 0; i < 2; i++) {
      try {
        SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
        return 0;
      } catch (Exception e) {
        Logger.logError("SmsSendUtil", "send sms error", e);
      }
    }
    return -10801016;
  }

  public static int sendSmsAndWait(Context context, String phone, String text)
  {
    Logger.logInfo("SmsSendUtil", "给[" + phone + "]发送短信: " + text);
    if (!SmsSupport.isAvailable(context)) {
      return -10801603;
    }
    SmsMonitor monitor = new SmsMonitor(context);
    long start = System.currentTimeMillis();
    int resultCode = -1;
    try {
      monitor.send(phone, text);
      // poll for the send result for up to 5 seconds
      while (System.currentTimeMillis() - start < 5000L) {
        // -1 means no result yet. No result within 5 seconds, or an exception, becomes -10801016.
        if (resultCode != -1)
          break;
        Thread.sleep(100L);
        resultCode = monitor.getResultCode();
      }
    }
    catch (Exception e)
    {
    }
    if (resultCode == -1) {
      resultCode = -10801016;
    }
    Log.i("SmsSendUtil", "resultCode = " + resultCode);
    return resultCode;
  }
}
