/*
 * Positive-button handler installed by CopyAlertShowListener. It checks storage, looks for the
 * main database package, and hands the file it finds to an UnzipTask.
 */
package com.android.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class MainDbCopyClickListener
    implements android.view.View.OnClickListener
{

    MainDbCopyClickListener(CopyAlertShowListener copyalertshowlistener, Activity activity, AlertDialog alertdialog)
    {
        parentListener = copyalertshowlistener;
        this.activity = activity;
        dialog = alertdialog;
    }

    /*
     * 用于用户点击默认教材的确认按键后触发该方法
     * 该方法主要是进行拷贝前的一些检测，包括sd卡判断，扫描默认教材等操作
     */
    public final void onClick(View view)
    {
        // Without storage it shows a long toast and leaves the dialog open.
        if(!LocalStorage.storageAvailable())
        {
        	Toast.makeText(activity, R.string.alert_nosd, Toast.LENGTH_LONG).show();
        } else
        {
            File file = LocalStorage.scanMainDbPackage();
            // A null scan result means no package was found; the dialog then stays open and a
            // short toast appears.
            if(file != null)
            {
                dialog.dismiss();
                UnzipTask unziptask = new UnzipTask(activity);
                // UnzipTask reads only the first element of its argument array.
                File afile[] = new File[1];
                afile[0] = file;
                unziptask.execute(afile);
            } else
            {
                Toast.makeText(activity, R.string.alert_maindb_copy2, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final CopyAlertShowListener parentListener;
    private final Activity activity;
    private final AlertDialog dialog;
}
