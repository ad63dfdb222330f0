/*
 * Wraps a dialog callback so that each result is first recorded through EventLog and then passed
 * unchanged to the wrapped callback.
 */
package com.quararex.woa;

import com.quararex.woa.callback.DialogCallback;

public final class CallbackWrapper
  implements DialogCallback
{
  private DialogCallback delegate;

  public CallbackWrapper(DialogCallback callback)
  {
    // Unwrapping an existing wrapper keeps results from being logged once per level of nesting.
    if ((callback instanceof CallbackWrapper))
      this.delegate = ((CallbackWrapper)callback).delegate;
    else
      this.delegate = callback;
  }

  public final void onDialogResult(int code, String message, String uuid, String sessionId)
  {
    EventLog.log(EventLog.EVENT_ID, EventLog.EVENT_NAME, false, new String[] { EventLog.KEY_CODE, "message", "uuid", "sessionId" }, new Object[] { Integer.valueOf(code), message, uuid, sessionId });

    this.delegate.onDialogResult(code, message, uuid, sessionId);
  }
}
