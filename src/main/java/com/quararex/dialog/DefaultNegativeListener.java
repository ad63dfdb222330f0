/*
 * Negative-button handler that keeps no state; clicks still close the dialog, since AlertDialog
 * dismisses itself after a button click.
 */
package com.quararex.dialog;

import android.content.DialogInterface;

/**
 * 
 * @Description: 只是点击一下后什么事都不做
 * 
 */
final class DefaultNegativeListener implements DialogInterface.OnClickListener {

	DefaultNegativeListener(AlertHelper alertHelper) {
	}

	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
