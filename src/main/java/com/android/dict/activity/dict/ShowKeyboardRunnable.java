/*
 * Asks the input method to show the soft keyboard for the search box of the dictionary screen. It
 * is a Runnable so that it can be posted and run later.
 */
package com.android.dict.activity.dict;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the keyboard for the search box.
 */
final class ShowKeyboardRunnable implements Runnable {
	private final DictionarySearchActivity activity;

	ShowKeyboardRunnable(DictionarySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks this as a request not made by the user, so the input method may
		// decline it.
		imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
	}
}
