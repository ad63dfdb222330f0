/*
 * When the download progress dialog is cancelled, by the back key or by its cancel button, this
 * raises the shared downloader's cancelled flag.
 */
package com.android.dict;

import android.content.DialogInterface;

final class CancelDownloadCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
	/**
	 * 主要用于系统教材下载过程中取消用户点击触发的事件监听
	 */	
	CancelDownloadCancelListener(DictDownloader dictdownloader)
	{
		downloader = dictdownloader;
	}
	
	public final void onCancel(DialogInterface dialoginterface)
	{
	    downloader.cancelled = true;
	}
	
	final DictDownloader downloader;
}
