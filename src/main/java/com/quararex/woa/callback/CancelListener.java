/*
 * Declares a single no-argument callback method, onCancel, for cancel events.
 */
package com.quararex.woa.callback;

public abstract interface CancelListener
{
  public abstract void onCancel();
}
