/*
 * Holds the shared state of one dictionary download: the DicInfo, its notification, the progress
 * listener, a status code and the last published percent. DownloadTask reads and writes status and
 * lastProgress from its worker thread, and setting status to STATUS_CANCELLED is what makes the
 * task stop between reads.
 */
package com.android.dict.util;

import android.content.Context;

import com.android.dict.DicInfo;

/**
 * 离线词典下载的状态管理。
 */
public final class DictDownloader {

    /**
     * 词典下载执行中状态
     */
    public final static int STATUS_RUNNING = 1;

    /**
     * 词典下载取消状态
     */
    public final static int STATUS_CANCELLED = 2;

    /**
     * 词典下载完成状态
     */
    public final static int STATUS_COMPLETED = 3;

    /**
     * 词典下载失败状态
     */
    public final static int STATUS_FAILED = 4;

    public DicInfo dicInfo;
    public DownloadNotification notification;

    DownloadTask downloadTask;

    /**
     * Stays 0 until a download finishes, and none of the STATUS constants uses 0.
     */
    public int status = 0;

    Context context;
    ProgressListener listener;

    int lastProgress;
    public static final String DOWNLOAD_DIR_NAME = "dictapp_download";
    public static final String ACTION_REFRESH_DICT_LIST = "com.android.dict.intent.action.REFRESH_OLN_DICT";

    public DictDownloader(DicInfo dicInfo, DownloadNotification notification,
                          Context context, ProgressListener listener) {
        this.dicInfo = dicInfo;
        this.notification = notification;
        this.context = context;
        this.listener = listener;
    }

    private void startDownload() {
        // Creates and starts the task only once per downloader.
        if (downloadTask == null) {
            downloadTask = new DownloadTask(this);
            downloadTask.execute();
        }
    }

    private void cancel() {
        status = STATUS_CANCELLED;
    }
}
