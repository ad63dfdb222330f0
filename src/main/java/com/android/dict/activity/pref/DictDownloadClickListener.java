package com.android.dict.activity.pref;

import android.view.View;

import com.android.dict.util.DictDownloadService;

/**
 * Starts the dictionary's download, or stops it while it runs.
 */
final class DictDownloadClickListener implements View.OnClickListener {
	final DictDetailActivity owner;

	DictDownloadClickListener(DictDetailActivity owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.service.startDownload(owner.dicInfo);
		owner.showButton(DictDownloadService.downloadTasks.containsKey(owner.dicInfo.dictID));
	}
}
