/*
 * Declares a single no-argument callback method, onLogin, for login events.
 */
package com.quararex.woa.callback;

public abstract interface LoginListener
{
  public abstract void onLogin();
}
