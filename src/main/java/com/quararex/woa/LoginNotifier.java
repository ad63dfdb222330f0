/*
 * Hands login dialogs and prompts to LoginState.handler so they run on that handler's thread
 * rather than the caller's. Each method builds one Runnable from its arguments and posts it.
 */
package com.quararex.woa;

import android.content.Context;

import com.quararex.woa.callback.ShareTaskCallback;

public final class LoginNotifier
{
  static boolean isQueued = false;

  static boolean isPosted = false;

  public static void postCallback(ShareTaskCallback callback, Context context, boolean secure, boolean requireAccounts, String encrypt)
  {
    LoginState.handler.post(new LoginDialogRunnable(context, requireAccounts, callback, secure, encrypt));
  }

  public static void postLoginResult(String dpwdCard, String challengeCode, String keypad, Context context, ShareTaskCallback callback, boolean down)
  {
    // Nothing is posted when both keypad and challenge code are empty, so the caller gets no
    // dialog from here.
    if ((!StringUtil.isEmpty(keypad)) || (!StringUtil.isEmpty(challengeCode))) {
      LoginState.handler.post(new DynamicPasswordDialogTask(context, challengeCode, keypad, dpwdCard, callback, down));
    }
  }

  public static void postMultiResult(String guid, String[] eCardPositions, String[] eCardPwds, Context context, ShareTaskCallback callback, boolean down) {
    // A null position array posts nothing.
    if (eCardPositions != null)
      LoginState.handler.post(new LoginMultiTask(context, eCardPositions, eCardPwds, guid, callback, down));
  }

  public static void postRequest(String hint, String imageUrl, String defaultText, Context context, ShareTaskCallback listener, boolean retryable) {
    LoginState.handler.post(new CaptchaDialog(context, imageUrl, defaultText, hint, listener, retryable));
  }
}
