/*
 * Declares a callback that receives a code, an id, a send time and the sent content.
 */
package com.quararex.woa.callback;

public interface ShareDoneListener
{
  public void onShareDone(int code, String sharedId, String sendTime, String sendContent);
}
