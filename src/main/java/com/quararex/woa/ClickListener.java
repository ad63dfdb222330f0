/*
 * Dialog click handler that ignores which button was pressed and re-posts the verification dialog
 * by passing the target request's context, callback and uuid to CountryCodeUtil.postDialogMessage.
 */
package com.quararex.woa;

import android.content.DialogInterface;

final class ClickListener implements DialogInterface.OnClickListener {
   final VerifyCodeConfirmListener target;

   ClickListener(VerifyCodeConfirmListener listener) {
      this.target = listener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CountryCodeUtil.postDialogMessage(this.target.request.context, this.target.request.callback, this.target.request.uuid);
   }
}
