package com.android.dict.ui.widget;

/**
 * Told each time the text of a SearchEditText changes.
 */
public interface SearchTextListener {
	void onSearchTextChanged(String text);
}
