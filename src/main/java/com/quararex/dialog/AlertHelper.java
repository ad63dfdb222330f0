/*
 * Builds AlertDialogs from per-instance fields: a title, a message, positive, negative and neutral
 * click listeners, and their button labels; it also shows short Toasts. The setters only store
 * values, and createDialog reads them when it is called, so they must be set before it. The
 * showDialog variants all route into showDialogWithButtons, which overwrites the title, the
 * message and all three listeners, swaps a null positive or negative listener for a do-nothing
 * default and clears the neutral one, while button labels set earlier are kept.
 */
package com.quararex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

/**
 * 
 * @Description: 提示Helper类 所有的方法都设置为私有方法
 * 
 */
public final class AlertHelper {
	// 成员变量 上下文
	protected Context context;

	// 对话框的标题
	protected String title;
	// 对话框提示内容
	protected String message;

	// 肯定按钮 点击事件
	protected OnClickListener positiveListener;
	// 否定按钮 点击事件
	protected OnClickListener negativeListener;
	// 中性按钮 点击事件
	protected OnClickListener neutralListener;

	// 肯定按钮文字
	protected String positiveText = "确定";
	// 否定按钮文字
	protected String negativeText = "取消";
	// 中性按钮文字
	protected String neutralText = "其余"; // 指的是除了点击肯定和否定两个外的意外选项

	// 自己在内部类里指定的 OnClickListener
	private OnClickListener defaultPositiveListener = new DefaultPositiveListener(
			this);
	private OnClickListener defaultNegativeListener = new DefaultNegativeListener(
			this);

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	private AlertHelper(Context context) {
		this.context = context;
	}

	/**
	 * 创建一个Dialog对象
	 * 
	 * @return Dialog
	 */
	private Dialog createDialog() {
		// Unlike showDialogWithButtons, no default listeners are filled in here, and the dialog is
		// only built, not shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框的标题
		builder.setTitle(title);
		// 设置对话框的提示内容
		builder.setMessage(message);
		// 否定按钮事件存在时设置肯定按钮
		if (negativeListener != null) {
			// With only positiveListener set, the positive button is skipped and the negative
			// button is added with a null listener.
			builder.setPositiveButton(positiveText, positiveListener);
		}
		// 肯定按钮事件存在时设置否定按钮
		if (positiveListener != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		// 若指定了中性按钮事件则进行设置
		if (neutralListener != null) {
			builder.setNeutralButton(neutralText, neutralListener);
		}
		// 构建并返回Dialog对象
		return builder.create();
	}

	// 显示短时Toast
	private static void showToast(Context context, String message) {
		// Static and takes its own context, so it can be called without an instance, unlike
		// showShortToast.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置肯定按钮事件
	 * 
	 * @param listener
	 */
	private void setPositiveListener(OnClickListener listener) {
		positiveListener = listener;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	// 只提示信息不具有事件 Listener
	private void showDialog(String title, String message) {
		// Both listeners become the defaults, so the dialog still shows the 确定 and 取消 buttons,
		// which only close it.
		showDialogWithButtons(title, message, null, null);
	}

	// 有一个按钮的 Listener事件
	private void showDialogWithPositive(String title, String message,
			OnClickListener listener) {
		showDialogWithButtons(title, message, listener, null);
	}

	// 有两个按钮的Listener事件
	private void showDialogWithButtons(String title, String message,
			OnClickListener positiveListener, OnClickListener negativeListener) {
		// The title, message and listeners from earlier setters are overwritten here; the three
		// button labels are not.
		this.title = title;
		this.message = message;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.neutralListener = null;

		// 若事件为空则使用默认的Listener事件
		if (this.positiveListener == null) {
			// After these replacements both listeners are non-null, so the two checks below always
			// add both buttons.
			this.positiveListener = defaultPositiveListener;
		}
		if (this.negativeListener == null) {
			this.negativeListener = defaultNegativeListener;
		}

		// 创建AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置对话框的标题
		builder.setTitle(this.title);
		// 设置对话框的提示内容
		builder.setMessage(this.message);
		// 否定按钮事件存在时设置肯定按钮
		if (this.negativeListener != null) {
			builder.setPositiveButton(positiveText, this.positiveListener);
		}
		// 肯定按钮事件存在时设置否定按钮
		if (this.positiveListener != null) {
			builder.setNegativeButton(negativeText, this.negativeListener);
		}
		// 若指定了中性按钮事件则进行设置
		if (neutralListener != null) {
			// neutralListener was cleared above, so this check is false and no neutral button
			// appears on this path.
			builder.setNeutralButton(neutralText, neutralListener);
		}
		// 构建并显示Dialog对象
		builder.create().show();
	}

	/**
	 * 设置否定按钮事件
	 * 
	 * @param listener
	 */
	private void setNegativeListener(OnClickListener listener) {
		negativeListener = listener;
	}

	private void setMessage(String message) {
		this.message = message;
	}

	private void showCustomDialog(String title, String message,
			OnClickListener positiveListener, OnClickListener negativeListener) {
		// Same as showDialogWithButtons; a null listener falls back to its default.
		showDialogWithButtons(title, message, positiveListener, negativeListener);
	}

	/**
	 * 设置中性按钮事件
	 * 
	 * @param listener
	 */
	private void setNeutralListener(OnClickListener listener) {
		neutralListener = listener;
	}

	/**
	 * 设置肯定按钮文字
	 * 
	 * @param text
	 */
	private void setPositiveText(String text) {
		positiveText = text;
	}

	/**
	 * 设置否定按钮文字
	 * 
	 * @param text
	 */
	private void setNegativeText(String text) {
		negativeText = text;
	}

	/**
	 * 设置中性按钮文字
	 * 
	 * @param text
	 */
	private void setNeutralText(String text) {
		neutralText = text;
	}

	private void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
