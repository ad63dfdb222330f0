package com.quararex.recommend.action;

import android.content.DialogInterface;

import com.quararex.recommend.task2.DownloadHelper;

/**
 * Runs after the user accepts downloading over a non-WiFi network and hands the parent's item and
 * callback to DownloadHelper.retry.
 */
final class WifiConfirmListener implements DialogInterface.OnClickListener {
	final WifiDownloadListener parent;

	WifiConfirmListener(WifiDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		DownloadHelper.prepare();
		DownloadHelper.retry(parent.item, parent.callback);
	}
}
