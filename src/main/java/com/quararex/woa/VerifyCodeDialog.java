package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.woa.callback.DialogCallback;

/**
 * Builds the modal captcha-entry dialog; run it on the UI thread, since it creates views and shows
 * an AlertDialog.
 */
final class VerifyCodeDialog implements Runnable {
    final Context context;
    final DialogCallback callback;
    final String code;
    VerifyCodeDialog(Context paramContext,DialogCallback paramDialogCallback,String paramString) {
		this.context = paramContext;
		this.callback = paramDialogCallback;
		this.code = paramString;
	}
	public final void run() {
        TableLayout localTableLayout = new TableLayout(this.context);
        localTableLayout.setStretchAllColumns(true);
        localTableLayout.setPadding(10, 0, 10, 0);
        TableRow localTableRow1 = new TableRow(this.context);
        localTableRow1.setGravity(1);
        TextView localTextView1 = new TextView(this.context);
        // Label text is given as Unicode escapes; it matches the title set on the builder below.
        localTextView1.setText("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        localTableRow1.addView(localTextView1);
        localTableLayout.addView(localTableRow1, new TableLayout.LayoutParams(-1, -2));

        TableRow localTableRow2 = new TableRow(this.context);
        localTableRow2.setGravity(1);
        final EditText localCaptchaTextView = new WatchedEditText(this.context);
        // The key listener gets the whole layout so it can reach the input by id from it.
        localCaptchaTextView.setOnKeyListener(new VerifyCodeKeyListener(this, localCaptchaTextView, localTableLayout));
        // Id 111 is how the other listeners find the captcha input, so keep it unchanged.
        localCaptchaTextView.setId(111);
        localTableRow2.addView(localCaptchaTextView);
        localTableLayout.addView(localTableRow2, new TableLayout.LayoutParams(-1, -2));

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
        localBuilder.setTitle("请输入验证码");
        localBuilder.setView(localTableLayout);
        localBuilder.setPositiveButton("确定", new VerifyCodeConfirmListener(this, localCaptchaTextView));
        localBuilder.setNegativeButton("取消", new CancelListener(this));
        // Not cancelable, so the dialog only closes through one of the two buttons and the
        // callback is always reached.
        localBuilder.setCancelable(false);
        localBuilder.show();
    }
}
