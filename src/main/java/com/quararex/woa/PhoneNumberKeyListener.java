package com.quararex.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

final class PhoneNumberKeyListener implements View.OnKeyListener {
	final PhoneNumberDialog owner;
	final EditText input;
	final TableLayout layout;

	PhoneNumberKeyListener(PhoneNumberDialog owner, EditText input, TableLayout layout)
	{
		this.owner = owner;
		this.input = input;
		this.layout = layout;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_ENTER) {
			if(!StringUtil.isBlank(input.getText().toString().trim())) {
				layout.findViewById(101).requestFocus();
			}
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}
}
