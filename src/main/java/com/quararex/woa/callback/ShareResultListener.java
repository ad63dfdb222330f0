/*
 * Declares a callback that receives a result code, a URL and a time string.
 */
package com.quararex.woa.callback;

public interface ShareResultListener
{
  public void onShareResult(int resultCode, String url, String time);
}
