/*
 * Eager singleton that keeps one indeterminate ProgressDialog at a time: show replaces any open
 * dialog and schedules DismissRunnable for 10 seconds later, and dismiss cancels that timer and
 * closes the dialog.
 */
package com.quararex.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 
 * @Description: 等待框Helper类 用单例模式。
 * 
 */
public final class ProgressDialogHelper {

	private static ProgressDialogHelper instance = new ProgressDialogHelper();
	private ProgressDialog dialog = null;

	/**
	 * Handler() uses the calling thread's Looper; this initializer runs when the class first
	 * loads, so that thread needs a Looper, and the timeout runs on it.
	 */
	private android.os.Handler handler = new Handler();
	// 定义一个后台运行的Runnable
	private Runnable dismissRunnable = new DismissRunnable(this); // 异步执行
																	// 若10s中后还没结束，则自动结束

	// 单例模式
	private ProgressDialogHelper() {
	}

	// 单例模式 获取唯一实例
	public static ProgressDialogHelper getInstance() {
		return instance;
	}

	/**
	 * Cancelling first keeps an older timer from closing the new dialog before its own 10 seconds.
	 */
	public void show(Context context, CharSequence title, CharSequence message) {
		// 1.先移除Handler的异步操作
		handler.removeCallbacks(dismissRunnable);
		// 2.关闭原来若存在的等待框
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
		// 3.新创建一个等待框
		dialog = ProgressDialog.show(context, title, message, true);
		// 4.若10s中后还没结束，就自动结束dialog
		handler.postDelayed(dismissRunnable, 10 * 1000);
	}

	public void dismiss() {
		// 1.先移除Handler的异步操作
		handler.removeCallbacks(dismissRunnable);
		// 2.关闭原来若存在的等待框
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * @return ProgressDialog
	 */
	public final ProgressDialog getDialog() {
		return dialog;
	}
}
