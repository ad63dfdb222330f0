package com.android.dict.util;

import android.view.View;

import com.quararex.recommend.api.RecommendApi;

/**
 * The action bar's recommend button: opens the recommended apps.
 */
final class RecommendClickListener implements View.OnClickListener {
	final ActionBarHelper owner;

	RecommendClickListener(ActionBarHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		RecommendApi.openAppList(owner.activity);
	}
}
