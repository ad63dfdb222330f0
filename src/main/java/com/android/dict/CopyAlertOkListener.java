/*
 * Dialog button handler whose click body is empty, so a click runs no code here.
 */
package com.android.dict;

import android.content.DialogInterface;

final class CopyAlertOkListener
    implements android.content.DialogInterface.OnClickListener
{
    CopyAlertOkListener()
    {
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
