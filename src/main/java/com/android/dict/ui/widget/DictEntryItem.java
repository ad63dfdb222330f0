package com.android.dict.ui.widget;

import com.android.dict.DBIndex;

/**
 * A result row that holds a dictionary entry.
 */
public class DictEntryItem extends SearchResultItem {
	public final DBIndex index;

	public DictEntryItem(DBIndex index) {
		super(index.getTitle());
		this.index = index;
	}

	@Override
	public boolean isHeader() {
		return false;
	}
}
