/*
 * Starts a translation of the typed text when the translation screen's submit button is clicked.
 */
package com.android.dict.activity.dict;

import android.view.View;

/**
 * Translates the text of the translation screen.
 */
final class TranslateClickListener implements View.OnClickListener {
	private final TranslationActivity activity;

	TranslateClickListener(TranslationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.translate();
	}
}
