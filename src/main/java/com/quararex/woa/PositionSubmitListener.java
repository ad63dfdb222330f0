/*
 * Handles the submit button of the position-code dialog. It reads the three inputs with ids 10, 11
 * and 12 from the layout. When any trimmed input is empty it shows a re-entry prompt; otherwise it
 * starts a ServiceLoginTask that carries a PtLoginService built from the owner's account, options
 * and the three codes.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

final class PositionSubmitListener implements DialogInterface.OnClickListener {
    final LoginMultiTask owner;
    final TableLayout layout;

    PositionSubmitListener(LoginMultiTask loginMultiTask, TableLayout tableLayout) {
        this.owner = loginMultiTask;
        this.layout = tableLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText pos0 = (EditText) this.layout.findViewById(10);
        EditText pos1 = (EditText) this.layout.findViewById(11);
        EditText pos2 = (EditText) this.layout.findViewById(12);
        String t0 = pos0.getText().toString();
        String t1 = pos1.getText().toString();
        String t2 = pos2.getText().toString();

        // Trimming first means input made only of spaces counts as empty in the check below.
        t0 = t0.trim();
        t1 = t1.trim();
        t2 = t2.trim();

        String[] codes = new String[]{t0, t1, t2};
        if (StringUtil.isEmpty(t0) || StringUtil.isEmpty(t1) || StringUtil.isEmpty(t2)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this.owner.context);
            b.setMessage("请输入所有提示位置的数字");
            // The codes entered so far are handed to the re-entry listener together with this
            // listener.
            b.setPositiveButton("确定", new ReenterClickListener(this, codes));
            b.show();
        } else {
            // Context, callback and options all come from the owning LoginMultiTask.
            ServiceLoginTask t = new ServiceLoginTask(this.owner.context, true, this.owner.callback, true, false, this.owner.options, new PtLoginService(this.owner.account, codes, true, this.owner.context, "", this.owner.options));
            t.execute(new String[0]);
        }
    }
}
