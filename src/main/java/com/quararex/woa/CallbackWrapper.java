package com.quararex.woa;

import com.quararex.woa.callback.DialogCallback;

/**
 * Wraps a callback to log each result before passing it on.
 */
public final class CallbackWrapper
  implements DialogCallback
{
  private DialogCallback delegate;

  public CallbackWrapper(DialogCallback paramDialogCallback)
  {
    // Unwraps a wrapper so results are never logged twice by nested wrappers.
    if ((paramDialogCallback instanceof CallbackWrapper))
      this.delegate = ((CallbackWrapper)paramDialogCallback).delegate;
    else
      this.delegate = paramDialogCallback;
  }

  public final void onResult(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    EventLog.log(EventLog.EVENT_ID, EventLog.EVENT_NAME, false, new String[] { EventLog.KEY_CODE, "message", "uuid", "sessionId" }, new Object[] { Integer.valueOf(paramInt), paramString1, paramString2, paramString3 });

    this.delegate.onResult(paramInt, paramString1, paramString2, paramString3);
  }
}
