/*
 * Handles a button press on a PhoneNumberDialog by cancelling the dialog and then reporting the
 * fixed code -10801017, with the message OpenApi maps it to, to the owning dialog's callback with
 * no further data.
 */
package com.quararex.woa;

import android.content.DialogInterface;

import com.quararex.woa.openapi.OpenApi;
import com.quararex.woa.callback.DialogCallback;

final class CancelDialogListener implements DialogInterface.OnClickListener{
	final PhoneNumberDialog owner;
	CancelDialogListener(PhoneNumberDialog owner)
  	{
    	this.owner = owner;
  	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.cancel();
		PhoneNumberDialog dialogOwner = this.owner;
		DialogCallback dialogCallback = dialogOwner.callback;
		int code = -10801017;
		int messageCode = -10801017;
		String message = OpenApi.getErrorMessage(messageCode);
		dialogCallback.onDialogResult(code, message, null, null);
	 }
	
}
