/*
 * Dialog button handler that dismisses the dialog and then opens the activity of the given class
 * from the stored activity, which this code does not finish.
 */
package com.android.dict;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class LaterClickListener
    implements android.content.DialogInterface.OnClickListener
{

    LaterClickListener(Activity activity, Class activityClass)
    {
        this.activity = activity;
        this.activityClass = activityClass;
    }
    
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    private final Activity activity;
    private final Class activityClass;
}
