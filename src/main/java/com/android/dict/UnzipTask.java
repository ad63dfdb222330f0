/*
 * Extracts a main database archive off the UI thread. onPreExecute shows a spinner that cannot be
 * cancelled, doInBackground unpacks the first given file into the library path and deletes it, and
 * onPostExecute replaces the spinner with an alert whose button restarts the activity.
 */
package com.android.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.dict.util.JniApi;

import java.io.File;

final class UnzipTask extends AsyncTask<File, Void, Void>
{
    public UnzipTask(Activity activity)
    {
        progressDialog = null;
        this.activity = activity;
    }

	/**
	 * 独立的线程中执行，执行实参由execute方法传入，除此之外，其中不允许操作UI
	 * 		工作线程中调用JniApi.unZipFile解压
	 */	
    protected final Void doInBackground(File... muiltiparams)
    {
    
    	JniApi.dealloc();
        // Only muiltiparams[0] is used; extraction goes into LocalStorage.getLibraryPath() and
        // runs after JniApi.dealloc.
        JniApi.unZipFile(muiltiparams[0].toString(), LocalStorage.getLibraryPath(), "", false);
        muiltiparams[0].delete();
        return null;
    }

	/**
	 * 在doInBackground调用完之后在UI线程中执行，将doInBackground的返回值传入，通常
	 * 这个方法进行一些UI的操作，比如说更新进度条。
	 * 		在主线程中将进度框关闭，并向用户提示解压完成，并提供对应按钮提示重启
	 */	
    protected final void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        // progressDialog is created in onPreExecute, so the task must be started through execute
        // for it to be non-null here.
        progressDialog.dismiss();
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity)).create();
        alertdialog.setTitle(activity.getString(R.string.alert_download_ok_title));
        alertdialog.setMessage(activity.getString(R.string.alert_mobile_download_finish));
        // The listener gets this task so it can reach the activity to restart.
        alertdialog.setButton(activity.getString(R.string.btn_ok), new RestartAfterUnzipClickListener(this, alertdialog));
        alertdialog.show();
    }
	
	/**
	 * 在doInBackground调用之前的时候在主UI线程中执行，用于现实进度条等
	 */	
    protected final void onPreExecute()
    {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.tool_dict_unzipping));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        super.onPreExecute();
    }
    
    ProgressDialog progressDialog;
    Activity activity;
}
