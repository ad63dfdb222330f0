/*
 * An EditText that sends its full text to the one SearchTextListener set on it, after each change.
 */
package com.android.dict.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box: tells its SearchTextListener when the text changes.
 */
public class SearchEditText extends EditText {
	private SearchTextListener searchTextListener;

	/**
	 * The AttributeSet constructor lets the box be inflated from a layout.
	 */
	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSearchTextListener(SearchTextListener listener) {
		searchTextListener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The listener is null until setSearchTextListener; TextView's own setup can already
		// report text before then, and those changes go unreported.
		if (searchTextListener != null)
			searchTextListener.onSearchTextChanged(text.toString());
	}
}
