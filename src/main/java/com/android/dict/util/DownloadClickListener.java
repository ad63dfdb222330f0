/*
 * Click listener for the install prompt's OK button that starts an ApkDownloadTask for a fixed
 * package URL. Because the task's constructor shows a progress dialog, the click must arrive on
 * the UI thread.
 */
package com.android.dict.util;

import android.content.DialogInterface;

/**
 * 
 * Onclick listener for downloading the Google Voice Intent.
 * 
 * 
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
    final VoiceSearchLauncher owner;

    DownloadClickListener(VoiceSearchLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ApkDownloadTask(owner)
                .execute(new String[]{"https://www.dictionary-app.example/download/com.google.android.voicesearch.apk"});
    }

}
