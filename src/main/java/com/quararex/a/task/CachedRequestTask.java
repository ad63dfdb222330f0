/*
 * Base task holding a url, cache settings and an HttpDownloader that reports back to this task.
 * doRequest copies each key of the Bundle given as the first background argument, with its
 * getString value, into the downloader's params. It then calls loadData, which subclasses override
 * to make the actual request. reportProgress forwards byte counts to publishProgress, and
 * cancelTask also cancels the downloader.
 */
package com.quararex.a.task;

import android.content.Context;
import android.os.Bundle;

import com.quararex.download.DownloadListener;
import com.quararex.download.HttpDownloader;
import com.quararex.download.ResultListener;

import java.util.Iterator;
import java.util.Map;

/**
 * Basic cached http request task
 * 
 */
public class CachedRequestTask extends RequestTask implements DownloadListener {
  protected String url;
  protected HttpDownloader downloader;
  protected boolean cacheEnabled;
  protected int cacheSeconds;
  protected boolean noCache;

  public CachedRequestTask(Context context, ResultListener listener) {
    super(context, listener);
    this.url = "";
    this.downloader = null;
    this.cacheEnabled = false;
    // The default cache lifetime is 86400 seconds, which is one day.
    this.cacheSeconds = 86400;
    this.noCache = false;
    this.downloader = new HttpDownloader(context);
    this.downloader.setListener(this);
    // The url is still empty here, so the id is the empty string's hash, 0; newTaskId recomputes
    // it from the current url.
    this.taskId = ((long) this.url.hashCode());
  }

  private void setCacheSeconds(int cacheSeconds) {
    this.cacheSeconds = cacheSeconds;
  }

  private void setCacheEnabled(boolean cacheEnabled) {
    this.cacheEnabled = cacheEnabled;
  }

  private void setUrl(String url) {
    this.url = url;
  }

  private void setNoCache(boolean noCache) {
    this.noCache = noCache;
  }

  private String getUrl() {
    return this.url;
  }

  @Override
  public void setTotalSize(long size) {
  }

  @Override
  public void onFinished(String result) {
  }

  @Override
  public boolean onStart() {
    return true;
  }

  protected Map loadData() {
    return null;
  }

  @Override
  protected Map doRequest(Object[] params) {
    // params[0] may be null; it is replaced by an empty Bundle so that the loop simply adds
    // nothing.
    this.params = ((Bundle) params[0]);
    if ( this.params == null ) {
      this.params = new Bundle();
    }

    for ( Iterator iterator = this.params.keySet().iterator(); iterator.hasNext();) {
      String key = (String) iterator.next();
      // getString returns null for a value that is not a string, so such keys are added with null.
      this.downloader.addParam(key, this.params.getString(key));
    }
    return loadData();
  }

  @Override
  public final void onPrepared() {
  }

  @Override
  public void onBytesWritten(long byteCount) {
  }

  @Override
  public void onReset() {
  }

  @Override
  public void reportProgress(long byteCount) {
    publishProgress(new Object[] { Long.valueOf(byteCount) });
  }

  @Override
  public final void onFinish() {
  }

  @Override
  public final void cancelTask() {
    super.cancelTask();
    this.downloader.cancel();
  }

  @Override
  public final long newTaskId() {
    // Math.abs of Integer.MIN_VALUE stays negative, so the id is non-negative for every hash
    // except that one.
    this.taskId = Math.abs(this.url.hashCode());
    return this.taskId;
  }
}
