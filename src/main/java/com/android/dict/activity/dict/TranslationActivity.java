/*
 * Translates the trimmed text of the input box between the source and destination languages set in
 * the preferences. A "word" extra fills the box and starts the translation at once. The result is
 * written later by the ActivityTranslation helper.
 */
package com.android.dict.activity.dict;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dict.DictFileNames;
import com.android.dict.R;

/**
 * Translates a text, typed or handed in as the extra "word", from the source to the destination
 * language of the settings.
 */
public class TranslationActivity extends Activity {
	EditText wordEdit;
	TextView translationView;
	/**
	 * Built with this activity, so its finishTranslate can write into translationView.
	 */
	final ActivityTranslation translation = new ActivityTranslation(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dict_translation_view);
		wordEdit = (EditText) findViewById(R.id.wordTranslation);
		translationView = (TextView) findViewById(R.id.translation);
		findViewById(R.id.btnSubmit).setOnClickListener(new TranslateClickListener(this));
		String word = getIntent().getStringExtra("word");
		if (word != null) {
			wordEdit.setText(word);
			translate();
		}
	}

	void translate() {
		String text = wordEdit.getText().toString().trim();
		// Text that is empty or only blanks shows the error and sends no request.
		if (text.length() == 0) {
			translationView.setText(R.string.tool_trans_error);
			return;
		}
		// The loading text stays until finishTranslate replaces it with the result or the error.
		translationView.setText(R.string.alert_loading);
		// Without saved language settings, it translates from "fr" into "zh".
		translation.StartTranslate(
				PreferenceManager.getDefaultSharedPreferences(this).getString(DictFileNames.PREF_TRANS_SRC_LANG, "fr"),
				PreferenceManager.getDefaultSharedPreferences(this).getString(DictFileNames.PREF_TRANS_DEST_LANG, "zh"),
				text, DictFileNames.userTokenCache);
	}
}
