package com.quararex.recommend.request;

/**
 * Callbacks are made on the thread that runs HttpRequester.download, which blocks, so they do not
 * come on the UI thread.
 */
public interface DownloadListener {
    /**
     * Called with the offset the download starts from, before reading begins.
     */
    public void onResume(long resumeOffset);

    /**
     * Set the total length needs to download
     */
    public void onTotalLength(long length);

    /**
     * Call it when request url was known.
     */
    public void onUrl(String url);

    /**
     * Called when the server answers that the requested range is not
     * satisfiable.
     */
    public void onRangeNotSatisfiable(long length, String path);

    /**
     * Callback when error occurs.
     */
    public void onError(int errcode);

    /**
     * Reports the number of bytes downloaded so far.
     */
    public void onProgress(long downloadedBytes);

    /**
     * After it was downloaded.
     * 
     * @param path The content path at the file system.
     */
    public void onFinished(String path);

}
