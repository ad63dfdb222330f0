/*
 * Builds and shows a login dialog as a four-row table: a label, an account field, a label, and a
 * masked password field. Key listeners and the two button listeners get this runnable and the
 * layout, so they can read its fields and the entered text. The dialog cannot be dismissed by back
 * or outside taps, only by its buttons.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quararex.woa.callback.ShareTaskCallback;

final class LoginDialogRunnable implements Runnable {
    final Context context;
    /**
     * Holds the constructor's requireAccounts argument.
     */
    final boolean enabled;
    final ShareTaskCallback loginCallback;
    final boolean secure;
    final String encrypt;

    LoginDialogRunnable(Context context, boolean requireAccounts, ShareTaskCallback logincallback, boolean secure, String encrypt) {
        this.context = context;
        this.enabled = requireAccounts;
        this.loginCallback = logincallback;
        this.secure = secure;
        this.encrypt = encrypt;
    }

    @Override
    public final void run() {
        TableLayout layout = new TableLayout(this.context);
        layout.setStretchAllColumns(true);
        layout.setPadding(10, 0, 10, 0);

        // The four entries line up with the table rows. Index 1 is the initial account text and
        // index 3 the initial password text; both start empty.
        String[] title = new String[]{"请输入维克萨通行证", "", "请输入密码", ""};

        // A stored "pt" value pre-fills the account field.
        if (ConfigUtil.getValue(this.context, "pt") != null) {
            title[1] = ConfigUtil.getValue(this.context, "pt");
        }

        int i = 0;
        for (i = 0; i < 4; i++) {
            TableRow r = new TableRow(this.context);
            r.setGravity(Gravity.CENTER_HORIZONTAL);
            if (i == 0 || i == 2) {
                TextView textView = new TextView(this.context);
                textView.setText(title[i]);
                r.addView(textView);
            } else if (i == 1) {
                EditText et = new WatchedEditText(this.context);
                et.setText(title[1]);
                et.setOnKeyListener(new FocusNextKeyListener(this, et, layout));
                // The field ids 1 and 3 equal their row indices in title.
                et.setId(1);
                r.addView(et);
            } else {
                EditText et = new WatchedEditText(this.context);
                et.setText(title[3]);
                // The password field gets EnterKeyListener, while the account field above gets
                // FocusNextKeyListener.
                et.setOnKeyListener(new EnterKeyListener(this, et, layout));
                et.setId(3);
                et.setTransformationMethod(new PasswordTransformationMethod());
                r.addView(et);
            }

            layout.addView(r, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        AlertDialog.Builder b = new AlertDialog.Builder(this.context);
        b.setTitle("请输入维克萨通行证和密码");
        b.setView(layout);
        b.setPositiveButton("登录", new ConfirmClickListener(this, layout));
        b.setNegativeButton("取消", new CancelClickListener(this));
        // Non-cancelable, so the only way out is the login or cancel button.
        b.setCancelable(false);
        b.show();
    }
}
