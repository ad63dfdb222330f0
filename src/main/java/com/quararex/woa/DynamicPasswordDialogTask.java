/*
 * Builds and shows a dialog that collects a dynamic password, in one of two layouts. With a
 * non-empty challenge code, it shows the code and one digits-only field with id 10. Otherwise, it
 * turns each keypad character into a column: a label above a one-digit field. The fields get ids
 * 10, 11 and so on, and each has a NextFocusWatcher that is given the inner grid. The confirm
 * button hands the outer layout, which holds the fields in either layout, to
 * PromptInputClickListener, and cancel hands this task to ResetClickListener.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.woa.callback.ShareTaskCallback;

/**
 * 显示动态密宝对话框
 */
final class DynamicPasswordDialogTask implements Runnable {

	final Context context;

	final String challengeCode;

	final String keypad;

	/**
	 * This field and the two below are not read by run; the dialog listeners receive the whole
	 * task instead.
	 */
	final String dpwdCard;

	final ShareTaskCallback callback;

	final boolean down;

	DynamicPasswordDialogTask(Context context, String challengeCode,
			String keypad, String dpwdCard, ShareTaskCallback callback,
			boolean down) {
		this.context = context;
		this.challengeCode = challengeCode;
		this.keypad = keypad;
		this.dpwdCard = dpwdCard;
		this.callback = callback;
		this.down = down;
	}

	@Override
	public final void run() {
		TableLayout tableLayout = new TableLayout(context);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setPadding(10, 0, 10, 0);
		if (StringUtil.isNotEmpty(challengeCode)) {
			TextView challNoTextView = new TextView(this.context);
			challNoTextView.setText("挑战码:" + this.challengeCode);
			tableLayout.addView(challNoTextView);
			TextView inputTextView = new TextView(this.context);
			inputTextView.setText("请输入您的动态密码:");
			tableLayout.addView(inputTextView);
			EditText vpasswd = new EditText(this.context);
			DigitsKeyListener keyListener_vp = new DigitsKeyListener();
			vpasswd.setKeyListener(keyListener_vp);
			vpasswd.setId(10);
			tableLayout.addView(vpasswd);
		} else {
			TableLayout table = new TableLayout(context);
			table.setStretchAllColumns(true);
			table.setShrinkAllColumns(true);
			// With neither a challenge code nor a keypad, run returns here, so no dialog appears
			// and neither button listener is created.
			if (StringUtil.isEmpty(keypad)) {
				return;
			}
			// Row 0 holds the labels and row 1 the inputs, so each keypad character sits above its
			// own field.
			for (int i = 0; i < 2; i++) {
				TableRow tableRow = new TableRow(context);
				tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
				char[] keypadChars = keypad.toCharArray();
				for (int j = 0; j < keypadChars.length; j++) {
					if (i == 0) {
						TextView textview = new TextView(context);
						textview.setText(String.valueOf(keypadChars[j]));
						textview.setGravity(Gravity.CENTER_HORIZONTAL);
						tableRow.addView(textview);
					} else {
						WatchedEditText editText = new WatchedEditText(context);
						editText.setWatcher(new NextFocusWatcher(this, editText,
								table));
						// Ids follow column order: a four-character keypad gives fields 10 to 13,
						// and the first shares id 10 with the challenge-code field.
						editText.setId(10 + j);
						InputFilter.LengthFilter inputFilter = new InputFilter.LengthFilter(
								1);
						InputFilter[] filters = new InputFilter[] { inputFilter };
						editText.setFilters(filters);
						DigitsKeyListener keyListener = new DigitsKeyListener();
						editText.setKeyListener(keyListener);
						editText.setGravity(Gravity.CENTER_HORIZONTAL);
						tableRow.addView(editText);
					}
				}
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
						-1, -2);
				table.addView(tableRow, layoutParams);
			}
			tableLayout.addView(table);
			TextView keypadPrompt = new TextView(context);
			keypadPrompt.setText("请输入对应的动态密钥完成密宝认证");
			tableLayout.addView(keypadPrompt);
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
		dialog.setTitle("动态密宝");
		dialog.setView(tableLayout);
		dialog.setPositiveButton("确定", new PromptInputClickListener(this,
				tableLayout));
		dialog.setNegativeButton("取消", new ResetClickListener(this));
		// Back and outside touches cannot close the dialog, so the user must press one of the two
		// buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
}
