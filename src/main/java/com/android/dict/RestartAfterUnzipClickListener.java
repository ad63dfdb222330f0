/*
 * Restarts the unzip task's activity without animation: it dismisses the dialog, finishes the
 * activity, then starts it again with the intent that launched it.
 */
package com.android.dict;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartAfterUnzipClickListener
    implements android.content.DialogInterface.OnClickListener
{
	RestartAfterUnzipClickListener(UnzipTask unziptask, AlertDialog alertdialog)
	{
		task = unziptask;
		dialog = alertdialog;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialog.dismiss();
		// The intent is read before finish is called, and both transition overrides plus
		// FLAG_ACTIVITY_NO_ANIMATION suppress the closing and reopening animations.
		Intent intent = task.activity.getIntent();
		task.activity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		task.activity.finish();
		task.activity.overridePendingTransition(0, 0);
		task.activity.startActivity(intent);
	}

	final UnzipTask task;

	private final AlertDialog dialog;
}
