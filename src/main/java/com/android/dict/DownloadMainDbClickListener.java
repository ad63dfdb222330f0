package com.android.dict;

import android.app.Activity;
import android.content.DialogInterface;

final class DownloadMainDbClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DownloadMainDbClickListener(Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	LocalStorage.downloadMainDb(activity);
    }

    private final Activity activity;
}
