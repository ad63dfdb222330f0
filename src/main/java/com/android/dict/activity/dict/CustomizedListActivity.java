/*
 * Shows the user's saved word lists in an expandable list, with two spinners that choose which
 * list and which order. The list-type spinner holds three fixed entries followed by one " - name"
 * entry per category from DataInitializer. onItemSelected turns both spinner positions into a
 * filter call on the shared SnsShareHelper adapter. Both positions are saved to default
 * preferences on pause and restored on resume. Tapping a child passes its index to
 * HtmlViewActivity through the static currentEntry field before starting that activity.
 */
package com.android.dict.activity.dict;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dict.CategoryItem;
import com.android.dict.CustomizeListItem;
import com.android.dict.DataInitializer;
import com.android.dict.DictVersions;
import com.android.dict.R;
import com.android.dict.ui.widget.SnsShareHelper;

import java.util.ArrayList;

public class CustomizedListActivity extends Activity implements AdapterView.OnItemSelectedListener, ExpandableListView.OnChildClickListener {

	ExpandableListView listView;
	private SnsShareHelper adapter;
	private Spinner listTypeSpinner, orderTypeSpinner;
	private ArrayList categories;
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
        // The shared DictVersions.playState counter is bumped for every opened entry, as the
        // search screen also does.
        DictVersions.playState += 1;
        Intent i=new Intent();
		i.setClass(this, HtmlViewActivity.class);
		
		CustomizeListItem item=(CustomizeListItem)adapter.getChild(groupPosition, childPosition);
		// Only entries opened from the history list (spinner position 0) get skipHistory set.
		// currentEntry must be assigned before startActivity because HtmlViewActivity reads it in
		// onCreate.
		if(this.listTypeSpinner.getSelectedItemPosition()==0)item.idx.skipHistory=true;
		HtmlViewActivity.currentEntry=item.idx;
		startActivity(i);
        
        // Returning false leaves the click unconsumed.
        return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// If the landscape preference is false, which is the default, the screen is locked to
		// portrait; if true, the sensor may rotate it.
		boolean allowLandscape = sp.getBoolean("tool_general_allowlandscape", false);
		if(allowLandscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dict_customize_view);
        TextView navTitle=(TextView)findViewById(R.id.navigation_bar_title);
        navTitle.setText(this.getString(R.string.home_btn_customize_list));
        
        this.adapter=new SnsShareHelper(this);
		ExpandableListView list=(ExpandableListView) this.findViewById(R.id.list_word);
	    list.setAdapter(this.adapter);
	    this.listView=list;
	    this.listView.setOnCreateContextMenuListener(this);
	    this.listView.setOnScrollListener(new ListScrollListener(this));
		this.listView.setOnChildClickListener(this);
		this.listTypeSpinner=(Spinner) findViewById(R.id.spinner_list_type);
		this.orderTypeSpinner=(Spinner)findViewById(R.id.spinner_order_type);
		
		ArrayList list_type=new ArrayList();
		list_type.add(this.getString(R.string.cus_list_history));
		list_type.add(this.getString(R.string.cus_list_annotation));
		list_type.add(this.getString(R.string.cus_list_study));
		
		this.categories=DataInitializer.getCategoryItems();
		// Categories come after the three fixed entries, so a spinner position p >= 3 maps to
		// categories.get(p - 3).
		for(Object c : this.categories)
			list_type.add(" - "+((CategoryItem)c).name);

		ArrayList list_order=new ArrayList();
		list_order.add(this.getString(R.string.cus_list_order_time));
		list_order.add(this.getString(R.string.cus_list_order_rate));
		list_order.add(this.getString(R.string.cus_list_order_alpha));

		ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,list_type);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.listTypeSpinner.setAdapter(adapter);
		this.listTypeSpinner.setOnItemSelectedListener(this);
		
		adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,list_order);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.orderTypeSpinner.setAdapter(adapter);
		this.orderTypeSpinner.setOnItemSelectedListener(this);
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Both spinners share this listener, so it ignores which one fired and reads both current
		// positions.
		int list_pos=this.listTypeSpinner.getSelectedItemPosition();
		int order_pos=this.orderTypeSpinner.getSelectedItemPosition();
		
		// Position 1 (annotations) maps to filter mode 2 and position 2 (study) maps to mode 1; -1
		// means no category. Example: with categories A and B, position 4 picks B and calls
		// filter(1, order, B.id).
		if(list_pos==0)this.adapter.filter(0, order_pos, -1);
		else if(list_pos==1)this.adapter.filter(2, order_pos, -1);
		else if(list_pos==2)this.adapter.filter(1, order_pos, -1);
		else{
			CategoryItem item=(CategoryItem)categories.get(list_pos-3);
			this.adapter.filter(1, order_pos, item.id);
		}
    }

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
	@Override
	protected void onPause() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=sp.edit();
	    editor.putInt("cus_sort_spinner", this.orderTypeSpinner.getSelectedItemPosition());
	    editor.putInt("cus_list_spinner", this.listTypeSpinner.getSelectedItemPosition());
	    editor.commit();
	    
		super.onPause();
	}


	@Override
	protected void onResume() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		int order=sp.getInt("cus_sort_spinner", 0);
		int list=sp.getInt("cus_list_spinner", 0);
		
		// Saved positions are bounds-checked because the category count, and so the spinner
		// length, can differ from when they were saved. The new selections then reach
		// onItemSelected, which reloads the list.
		if(order<this.orderTypeSpinner.getCount())
			this.orderTypeSpinner.setSelection(order);
		if(list<this.listTypeSpinner.getCount())
			this.listTypeSpinner.setSelection(list);

		super.onResume();
	}
}
