/*
 * Dialog click listener whose handler ignores both the dialog and the clicked button's index.
 */
package com.android.dict;

import android.content.DialogInterface;

final class NoSpaceOkListener
    implements android.content.DialogInterface.OnClickListener
{
    NoSpaceOkListener()
    {
    }
    
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

}
