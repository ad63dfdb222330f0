package com.quararex.recommend.listview;

/**
 * Told when the user pulls a list down to refresh it.
 */
public interface OnRefreshListener {
	public void onRefresh();
}
