/*
 * Dialog button handler that starts a main database download when storage is available, and
 * otherwise shows a long no-storage toast.
 */
package com.android.dict;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

final class DownloadMainDbListener
    implements android.content.DialogInterface.OnClickListener
{

    DownloadMainDbListener(Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	if(LocalStorage.storageAvailable())
        {
    		// Each click creates a fresh DictDownloader, so no state carries over from an earlier
    		// download.
    		DictDownloader dictdownloader = new DictDownloader(activity);
            dictdownloader.startDownload();
        } else
        {
        	Toast.makeText(activity, R.string.alert_nosd, Toast.LENGTH_LONG).show();
        }
    }

    private final Activity activity;
}
