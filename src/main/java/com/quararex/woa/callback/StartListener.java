/*
 * Declares a single no-argument callback method, onStart, for start events.
 */
package com.quararex.woa.callback;

public interface StartListener
{
  public void onStart();
}
