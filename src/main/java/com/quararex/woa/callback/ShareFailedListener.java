/*
 * Declares a callback that receives a failure code, a message and a cause string.
 */
package com.quararex.woa.callback;

public interface ShareFailedListener
{
  public void onShareFailed(int code, String msg, String cause);
}
