package com.android.dict.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.dict.CustomizeListItem;
import com.android.dict.R;
import com.android.dict.util.JniApi;

import java.util.ArrayList;

/**
 * The customize lists (history, study words, notes) in sections, as the native library sorts
 * them; filter picks the list, its order and the category.
 */
public class SnsShareHelper extends BaseExpandableListAdapter {
	private final Activity activity;
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<ArrayList<CustomizeListItem>> sections = new ArrayList<ArrayList<CustomizeListItem>>();

	public SnsShareHelper(Activity activity) {
		this.activity = activity;
	}

	/** type: history 0, study 1, notes 2; order: time 0, rating 1, alphabet 2; catId: a category, or -1. */
	public void filter(int type, int order, long catId) {
		long handle = JniApi.getCustomizeSections(JniApi.ptr_Customize(), type, order, type == 1,
				catId < 0 ? "" : String.valueOf(catId), JniApi.ptr_DicLib(), JniApi.ptr_cg());
		names.clear();
		sections.clear();
		for (int s = 0; s < JniApi.CusSectionsSize(handle); s++) {
			names.add(JniApi.CusSectionsNameAtPos(handle, s));
			ArrayList<CustomizeListItem> items = new ArrayList<CustomizeListItem>();
			for (int i = 0; i < JniApi.CusSectionsListCountAtPos(handle, s); i++) {
				CustomizeListItem item = new CustomizeListItem();
				JniApi.CusSectionsListObjectAtPos(handle, s, i, item, JniApi.ptr_DicLib(), JniApi.ptr_cg());
				items.add(item);
			}
			sections.add(items);
		}
		JniApi.freeCusSectionsPtr(handle);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return names.size();
	}

	@Override
	public int getChildrenCount(int group) {
		return sections.get(group).size();
	}

	@Override
	public Object getGroup(int group) {
		return names.get(group);
	}

	@Override
	public Object getChild(int group, int child) {
		return sections.get(group).get(child);
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}

	@Override
	public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.dict_customize_group_row, parent, false);
		((TextView) view.findViewById(R.id.group_text)).setText(names.get(group));
		return view;
	}

	@Override
	public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.dict_customize_list_row, parent, false);
		CustomizeListItem item = sections.get(group).get(child);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.idx.getTitle());
		String detail = item.rating > 0 ? "★★★".substring(0, Math.min(3, item.rating)) + " " : "";
		((TextView) view.findViewById(android.R.id.text2)).setText(detail + (item.note == null ? "" : item.note));
		return view;
	}
}
