/*
 * Handles the submit button by reading fcode, access token and app id from the owning listener's
 * login info and passing them to LoginNotifier.postLoginResult.
 */
package com.quararex.woa;

import android.content.DialogInterface;

final class SubmitClickListener implements DialogInterface.OnClickListener {
    final PromptInputClickListener dialog;
    final StringBuffer log;

    SubmitClickListener(PromptInputClickListener dialog, StringBuffer stringBuffer) {
        this.dialog = dialog;
        this.log = stringBuffer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String fcode = dialog.loginInfo.fcode;
        String accessToken = dialog.loginInfo.accessToken;
        String appid = dialog.loginInfo.appId;
        log.toString();
        LoginNotifier.postLoginResult(fcode, accessToken, appid, dialog.loginInfo.context, dialog.loginInfo.callback, dialog.loginInfo.options);
    }
}
