/*
 * Callback interface whose single method signals that an action has completed.
 */
package com.android.dict.util;

public interface ActionCallback {

	public void onComplete();
}
