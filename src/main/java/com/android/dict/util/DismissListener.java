/*
 * A dialog button listener that only dismisses the dialog it was clicked in. VerifySerialTask
 * passes itself in when it builds its failure alert.
 */
package com.android.dict.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final VerifySerialTask task;

    DismissListener(VerifySerialTask task) {   
    	this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }

}
