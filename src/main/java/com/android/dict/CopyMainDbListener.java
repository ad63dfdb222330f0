/*
 * Dialog button handler that passes the stored activity to LocalStorage.copyMainDbFromPCAlert on
 * any click, ignoring which dialog or button fired it.
 */
package com.android.dict;

import android.app.Activity;
import android.content.DialogInterface;

final class CopyMainDbListener
    implements android.content.DialogInterface.OnClickListener
{

    CopyMainDbListener(Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	LocalStorage.copyMainDbFromPCAlert(activity);
    }

    private final Activity activity;
}
