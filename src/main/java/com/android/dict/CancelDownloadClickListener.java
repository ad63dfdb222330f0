/*
 * Handles the progress dialog's cancel button by cancelling that dialog; Dialog.cancel then fires
 * the cancel listener that DictDownloader registers, which sets the cancelled flag.
 */
package com.android.dict;

import android.content.DialogInterface;

final class CancelDownloadClickListener
    implements android.content.DialogInterface.OnClickListener
{
	/**
	 * 主要用于系统教材下载过程中取消用户点击触发的事件监听
	 */	
	CancelDownloadClickListener(DictDownloader dictdownloader)
	{
		downloader = dictdownloader;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i)
	{
	   	downloader.progressDialog.cancel();
	}
	
	final DictDownloader downloader;
}
