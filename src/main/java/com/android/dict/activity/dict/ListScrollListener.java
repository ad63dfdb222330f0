package com.android.dict.activity.dict;

import android.widget.AbsListView;

/**
 * Scrolling the customize lists; they have nothing to load or hide while they scroll.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	private final CustomizedListActivity activity;

	ListScrollListener(CustomizedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
