/*
 * DownloadTask's UI-thread callback for per-dictionary percent progress and completion.
 */
package com.android.dict.util;

interface ProgressListener{

    public void onProgress(int dictID, int progress);

    public void onComplete(int dictID);
}
