/*
 * A ResultReceiver that forwards each result code and Bundle to one ResultCallback.
 * STATUS_COMPLETE and STATUS_PROGRESS are the codes DictDownloadService sends; listener must be
 * non-null.
 */
package com.android.dict.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class DictDownloadResultReceiver extends ResultReceiver {

	public static final int STATUS_COMPLETE = 1;

	public static final int STATUS_PROGRESS = 2;

	private ResultCallback listener;

	public DictDownloadResultReceiver(Handler handler,
			ResultCallback previewActivity) {
		super(handler);
		this.listener = previewActivity;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {

		listener.onResult(resultCode, resultData);

		super.onReceiveResult(resultCode, resultData);
	}
}
