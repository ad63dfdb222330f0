/*
 * Removes the study rating of the entry currently shown in the entry view, through the native
 * customize data, when the level chooser's remove button is pressed.
 */
package com.android.dict.activity.dict;

import android.content.DialogInterface;

import com.android.dict.util.JniApi;

/**
 * Takes the entry off the study list.
 */
final class RemoveStudyListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		JniApi.eraseStudyRate(JniApi.ptr_Customize(), HtmlViewActivity.currentEntry);
	}
}
