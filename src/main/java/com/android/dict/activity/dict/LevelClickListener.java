package com.android.dict.activity.dict;

import android.content.DialogInterface;

import com.android.dict.DataInitializer;

/**
 * Sets the study level picked in the level chooser (the first level is 1).
 */
final class LevelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DataInitializer.addToStudyList(HtmlViewActivity.currentEntry, which + 1);
		dialog.dismiss();
	}
}
