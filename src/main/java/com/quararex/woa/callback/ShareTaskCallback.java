/*
 * Declares four callbacks for an upload: a result, a completion carrying one extra string, a
 * completion carrying a string array, and an error.
 */
package com.quararex.woa.callback;

public abstract interface ShareTaskCallback
{
  public abstract void onUploadResult(int code, String message, String detail);

  public abstract void onUploadDone(int code, String message, String detail, String extra);

  public abstract void onUploadDoneList(int code, String message, String detail, String[] values);

  public abstract void onUploadError(int code, String message, String detail, String extra);
}
