package com.android.dict.activity.pref;

import android.content.Context;
import android.content.DialogInterface;

import com.android.dict.WikiInfo;
import com.android.dict.WikiInfoLookup;

import java.util.List;

/**
 * Marks the wikis checked in the dialog as visible, and saves them when the dialog is confirmed.
 */
final class WikiLangsListener implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {
	private final Context context;
	private final List wikis;

	WikiLangsListener(Context context, List wikis) {
		this.context = context;
		this.wikis = wikis;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		((WikiInfo) wikis.get(which)).IsVisible = Boolean.valueOf(isChecked);
	}

	public void onClick(DialogInterface dialog, int which) {
		WikiInfoLookup.saveWikiLangs(context, wikis);
	}
}
