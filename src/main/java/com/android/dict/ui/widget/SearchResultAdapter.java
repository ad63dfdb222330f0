/*
 * Adapts a list of result rows, in which headers and entries are told apart by isHeader. Each kind
 * has its own layout and view type, so recycled views are only given back to rows of the same
 * kind. Headers show their title and cannot be clicked; entries show the title and the description
 * of their DBIndex. The item list is used as passed in, not copied.
 */
package com.android.dict.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dict.R;

import java.util.ArrayList;

/**
 * Shows search results: entries as dict_search_list_row rows (title and description), section
 * headers as dict_search_list_section rows, which cannot be clicked.
 */
public class SearchResultAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<SearchResultItem> items;

	public SearchResultAdapter(Activity activity, ArrayList<SearchResultItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position; rows have no other stable id.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, entry as 0 and header as 1, keep section views from being recycled as
		// entry rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).isHeader() ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return !items.get(position).isHeader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultItem item = items.get(position);
		if (item.isHeader()) {
			// A recycled view is always a section row here, because of the view type.
			View view = convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.dict_search_list_section, parent, false);
			((TextView) view.findViewById(R.id.list_item_section_text)).setText(item.title);
			return view;
		}
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.dict_search_list_row, parent, false);
		// Every row that is not a header must be a DictEntryItem.
		String description = ((DictEntryItem) item).index.description;
		((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
		((TextView) view.findViewById(android.R.id.text2)).setText(description == null ? "" : description);
		return view;
	}
}
