package com.android.dict.util;

import android.content.DialogInterface;

/**
 * 
 * onClickListener for dismissing the Download intent. This occurs when a user
 * presses "cancel" in the dialog
 * 
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    final VoiceSearchLauncher owner;

    DismissClickListener(VoiceSearchLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
