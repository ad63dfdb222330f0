package com.android.dict.util;

import android.view.MenuItem;
import android.view.View;

/**
 * A menu button of the compat action bar: acts as its menu item.
 */
final class MenuItemClickListener implements View.OnClickListener {
	final ActionBarHelper owner;
	final MenuItem item;

	MenuItemClickListener(ActionBarHelper owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		owner.onMenuItemSelected(item);
	}
}
