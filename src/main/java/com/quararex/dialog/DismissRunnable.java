/*
 * Timeout task that closes the singleton helper's current dialog, if there is one.
 */
package com.quararex.dialog;

import android.app.ProgressDialog;

/**
 * 
 * @Description: 在ProgressDialogHelper类中使用dismissRunnable时采用
 * 
 */
final class DismissRunnable implements Runnable {

	DismissRunnable(ProgressDialogHelper progressDialogHelper) {
	}

	public final void run() {
		// 若10s中后还没结束，就自动结束dialog
		ProgressDialog dialog = ProgressDialogHelper.getInstance().getDialog();
		if (null != dialog) {
			// The helper's field is left set; its next show or dismiss clears it.
			dialog.dismiss();
		}
	}
}
