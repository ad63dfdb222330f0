/*
 * Click handler that works both as a dialog button listener and as a view listener; either kind of
 * click calls LocalStorage.downloadMainDb with the stored activity.
 */
package com.android.dict;

import android.app.Activity;
import android.content.DialogInterface;

public final class DownloadMainDbClickListener
    implements android.content.DialogInterface.OnClickListener, android.view.View.OnClickListener
{

    public DownloadMainDbClickListener(Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	LocalStorage.downloadMainDb(activity);
    }

    public final void onClick(android.view.View view)
    {
    	LocalStorage.downloadMainDb(activity);
    }

    private final Activity activity;
}
