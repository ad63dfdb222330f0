/*
 * Dialog button handler that only dismisses the dialog delivering the click, with no other effect.
 */
package com.android.dict;

import android.content.DialogInterface;

final class CopyAlertCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    CopyAlertCancelListener()
    {
    }
    
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
