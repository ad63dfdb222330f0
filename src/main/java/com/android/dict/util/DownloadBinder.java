/*
 * Binder that hands clients, through getService, the DictDownloadService it was created with.
 */
package com.android.dict.util;

import android.os.Binder;

public final class DownloadBinder extends Binder {
	final DictDownloadService service;

	public DownloadBinder(DictDownloadService service) {
		super();
		this.service = service;
	}

	public final DictDownloadService getService() {
		return service;
	}
}
