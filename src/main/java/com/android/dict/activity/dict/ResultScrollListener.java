/*
 * Hides the soft keyboard of the search box as soon as the user starts to scroll the result list,
 * so the keyboard no longer covers the results.
 */
package com.android.dict.activity.dict;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the keyboard when the result list is scrolled.
 */
final class ResultScrollListener implements AbsListView.OnScrollListener {
	private final DictionarySearchActivity activity;

	ResultScrollListener(DictionarySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging both hide the keyboard; coming back to idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The search box's window token names the window whose keyboard is hidden.
			imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
