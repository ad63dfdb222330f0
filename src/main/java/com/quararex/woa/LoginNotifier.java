package com.quararex.woa;

import android.content.Context;

import com.quararex.woa.callback.ShareTaskCallback;

public final class LoginNotifier
{
  static boolean isQueued = false;

  static boolean isPosted = false;

  public static void postCallback(ShareTaskCallback paramShareTaskCallback, Context paramContext, boolean paramBoolean1, boolean paramBoolean2, String paramString)
  {
    // All of these post to the login handler so the dialogs are built on that handler's thread.
    LoginState.handler.post(new LoginDialogRunnable(paramContext, paramBoolean2, paramShareTaskCallback, paramBoolean1, paramString));
  }

  public static void postLoginResult(String paramString1, String paramString2, String paramString3, Context paramContext, ShareTaskCallback paramShareTaskCallback, boolean paramBoolean)
  {
    // Posts nothing when both strings are empty.
    if ((!StringUtil.isEmpty(paramString3)) || (!StringUtil.isEmpty(paramString2))) {
      LoginState.handler.post(new DynamicPasswordDialogTask(paramContext, paramString2, paramString3, paramString1, paramShareTaskCallback, paramBoolean));
    }
  }

  public static void postMultiResult(String paramString, String[] paramArrayOfString1, String[] paramArrayOfString2, Context paramContext, ShareTaskCallback paramShareTaskCallback, boolean paramBoolean) {
    // A null first array posts nothing, so no callback fires.
    if (paramArrayOfString1 != null)
      LoginState.handler.post(new LoginMultiTask(paramContext, paramArrayOfString1, paramArrayOfString2, paramString, paramShareTaskCallback, paramBoolean));
  }

  public static void postRequest(String paramString1, String paramString2, String paramString3, Context paramContext, ShareTaskCallback paramShareTaskCallback, boolean paramBoolean) {
    LoginState.handler.post(new CaptchaDialog(paramContext, paramString2, paramString3, paramString1, paramShareTaskCallback, paramBoolean));
  }
}
