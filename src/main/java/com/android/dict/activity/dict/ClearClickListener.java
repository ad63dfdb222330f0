/*
 * Clears the search box of the dictionary screen by setting its text to an empty string when the
 * clear button is clicked.
 */
package com.android.dict.activity.dict;

import android.view.View;

/**
 * Empties the search box.
 */
final class ClearClickListener implements View.OnClickListener {
	private final DictionarySearchActivity activity;

	ClearClickListener(DictionarySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchEdit.setText("");
	}
}
