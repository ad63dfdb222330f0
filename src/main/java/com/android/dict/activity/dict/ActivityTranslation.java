package com.android.dict.activity.dict;

import com.android.dict.R;
import com.android.dict.util.TranslateRequest;
import com.android.dict.util.TranslationUtil;

/**
 * Shows a finished translation on the translation screen, or the error when it failed.
 */
final class ActivityTranslation extends TranslationUtil {
	private final TranslationActivity activity;

	ActivityTranslation(TranslationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void finishTranslate(TranslateRequest result) {
		if (result.translation == null)
			activity.translationView.setText(R.string.tool_trans_error);
		else
			activity.translationView.setText(result.translation);
	}
}
