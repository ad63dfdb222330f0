/*
 * Starts voice recognition for the dictionary screen's search box when its voice button is
 * clicked. Each click uses a new VoiceSearchLauncher.
 */
package com.android.dict.activity.dict;

import android.view.View;

import com.android.dict.util.VoiceSearchLauncher;

/**
 * Starts voice recognition for the search box.
 */
final class VoiceClickListener implements View.OnClickListener {
	private final DictionarySearchActivity activity;

	VoiceClickListener(DictionarySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new VoiceSearchLauncher().startRecognition(activity, null);
	}
}
