/*
 * Default positive-button listener for DialogHelper dialogs; its onClick does nothing, so pressing
 * the button only dismisses the dialog.
 */
package com.quararex.recommend.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener{
	final DialogHelper dialog;

	public final void onClick(DialogInterface dialog, int which) {
		
	}
	
	PositiveClickListener(DialogHelper dialog){
		this.dialog = dialog;
	}
}
