/*
 * Shows a dialog with a title row and one verify-code edit field with id 111. The OK listener
 * receives that field, the key listener also gets the layout, and the cancel listener gets this
 * runnable.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.woa.callback.DialogCallback;

final class VerifyCodeDialog implements Runnable {
    final Context context;
    final DialogCallback callback;
    final String code;
    VerifyCodeDialog(Context context, DialogCallback callback, String code) {
		this.context = context;
		this.callback = callback;
		this.code = code;
	}
	public final void run() {
        TableLayout layout = new TableLayout(this.context);
        layout.setStretchAllColumns(true);
        layout.setPadding(10, 0, 10, 0);
        TableRow titleRow = new TableRow(this.context);
        titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this.context);
        title.setText("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        titleRow.addView(title);
        layout.addView(titleRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TableRow codeRow = new TableRow(this.context);
        codeRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // Final, so the key listener and VerifyCodeConfirmListener both hold this same field
        // instance.
        final EditText codeEdit = new WatchedEditText(this.context);
        codeEdit.setOnKeyListener(new VerifyCodeKeyListener(this, codeEdit, layout));
        codeEdit.setId(111);
        codeRow.addView(codeEdit);
        layout.addView(codeRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("请输入验证码");
        builder.setView(layout);
        builder.setPositiveButton("确定", new VerifyCodeConfirmListener(this, codeEdit));
        builder.setNegativeButton("取消", new CancelListener(this));
        // Back presses and outside taps do not close it, so the dialog ends only through one of
        // its two buttons.
        builder.setCancelable(false);
        builder.show();
    }
}
