/*
 * Once the copy alert is shown, this replaces its positive button's handler with a
 * MainDbCopyClickListener, so the dialog stays open unless that handler dismisses it.
 */
package com.android.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class CopyAlertShowListener
    implements android.content.DialogInterface.OnShowListener
{
    CopyAlertShowListener(AlertDialog alertdialog, Activity activity)
    {
        dialog = alertdialog;
        this.activity = activity;
    }

    public final void onShow(DialogInterface dialoginterface)
    {
        // -1 is BUTTON_POSITIVE; AlertDialog buttons exist only once the dialog is shown, which is
        // why this runs in onShow.
        Button button = dialog.getButton(-1);
        final AlertDialog finalDialog = dialog;
        final Activity finalActivity = activity;
        button.setOnClickListener(new MainDbCopyClickListener(this, finalActivity, finalDialog));
    }

    private final AlertDialog dialog;
    private final Activity activity;
}
