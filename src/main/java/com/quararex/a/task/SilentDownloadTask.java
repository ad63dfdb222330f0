/*
 * A file download task that keeps progress internal. It clamps the reported total size to zero or
 * more and forwards byte counts to publishProgress. It also tracks the last whole percentage in
 * reportProgress and sets lastPercent to 100 on a non-null finish result.
 */
package com.quararex.a.task;

import android.content.Context;

import com.quararex.download.ResultListener;

/**
 * File download task without any visible progress.
 * 
 */
public final class SilentDownloadTask extends FileDownloadTask {
  protected long totalSize;
  protected int lastPercent;

  private SilentDownloadTask(Context context, ResultListener listener) {
    super(context, listener);
    this.totalSize = 0L;
    this.lastPercent = 0;
    this.taskType = 1;
  }

  @Override
  public final void setTotalSize(long size) {
    this.totalSize = size;
    // A negative size such as -1 becomes 0, which makes reportProgress compute 0 percent.
    if ( this.totalSize < 0L ) {
      this.totalSize = 0L;
    }
  }

  @Override
  public final void onFinished(String result) {
    // A null result leaves lastPercent at its previous value.
    if ( result != null ) {
      this.lastPercent = 100;
    }
  }

  @Override
  public final boolean onStart() {
    return true;
  }

  @Override
  public final void onBytesWritten(long readLength) {
  }

  @Override
  public final void onReset() {
  }

  @Override
  public final void reportProgress(long byteCount) {
    publishProgress(new Object[] { Long.valueOf(byteCount) });
    // Same whole-percent formula as the notification task, with no visible output; 0 while the
    // size is unknown.
    int percent = this.totalSize > 0 ? (int) (100L * byteCount / this.totalSize) : 0;
    if ( percent != this.lastPercent ) {
      this.lastPercent = percent;
    }
  }
}
