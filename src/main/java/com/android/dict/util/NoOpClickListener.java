/*
 * Dialog button listener whose click does nothing, so the button only closes the dialog.
 */
package com.android.dict.util;

import android.content.DialogInterface;

/**
 *
 * NO OP class.
 *
 *
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
	final ApkDownloadTask task;

	NoOpClickListener(ApkDownloadTask task){
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
