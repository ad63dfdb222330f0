package com.android.dict.ui.widget;

/**
 * A row of the search results; this class itself is a section header with a title.
 */
public class SearchResultItem {
	public final String title;

	public SearchResultItem(String title) {
		this.title = title;
	}

	public boolean isHeader() {
		return true;
	}
}
