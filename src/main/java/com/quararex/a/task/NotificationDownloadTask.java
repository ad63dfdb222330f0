/*
 * Downloads a file and mirrors its progress in a status bar notification posted under requestCode.
 * onStart replaces any earlier notification with one showing "0%". The progress callbacks turn
 * byte counts into a percent of totalSize and repost it. onFinished switches to the done icon with
 * sound. setIntent supplies the PendingIntent that each update attaches when one is present.
 */
package com.quararex.a.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quararex.download.ResultListener;

/**
 * File download task that shows its progress in a notification.
 * 
 */
public final class NotificationDownloadTask extends FileDownloadTask {
  /**
   * This is the expected byte count; zero or less means unknown, and in that case no percent is
   * shown.
   */
  protected long totalSize;
  /**
   * This holds the last percent posted by reportProgress, so an unchanged value is not reposted;
   * onFinished sets it to 100.
   */
  protected int lastPercent;
  protected NotificationManager notificationManager;
  protected Notification notification;
  protected PendingIntent pendingIntent;
  protected Intent intent;

  private NotificationDownloadTask(Context context, ResultListener listener) {
    super(context, listener);
    this.totalSize = 0L;
    this.lastPercent = 0;
    this.notificationManager = null;
    this.notification = null;
    this.pendingIntent = null;
    this.intent = null;

    this.taskType = 1;
    this.notificationManager = ((NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE));
    this.notification = new Notification();
  }

  private void setIntent(Intent intent) {
    this.intent = intent;
    if ( this.intent != null ) {
      // An activity already on top is reused.
      this.intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      this.pendingIntent = PendingIntent.getActivity(this.context, 0,
          this.intent, 0);
    }
  }

  @Override
  public final void setTotalSize(long size) {
    this.totalSize = size;
  }

  @Override
  public final void onFinished(String result) {
    // A null result posts nothing, so the last progress notification stays as it was.
    if ( result != null ) {
      this.lastPercent = 100;
      this.notification.icon = android.R.drawable.stat_sys_download_done;
      this.notification.defaults = Notification.DEFAULT_SOUND;
      // The title and the completion text are set only for a non-blank file name; otherwise the
      // done icon appears with the earlier text.
      if ( (this.fileName != null)
          && (!this.fileName.trim().equalsIgnoreCase("")) ) {
        this.notification.setLatestEventInfo(this.context, this.fileName,
            "下载已完成", this.pendingIntent);
      }
      this.notificationManager.notify(this.requestCode, this.notification);
    }
  }

  @Override
  public final boolean onStart() {
    // Any notification still shown under this requestCode is removed before the new one is posted.
    this.notificationManager.cancel(this.requestCode);
    this.notification.icon = android.R.drawable.stat_sys_download;
    this.notification.tickerText = ("正在下载" + this.fileName);
    if ( this.pendingIntent != null ) {
      this.notification.setLatestEventInfo(this.context, this.fileName, "0%", this.pendingIntent);
    } else {
      this.notification.setLatestEventInfo(this.context, this.fileName, "0%",
          null);
    }
    // The notification goes away when tapped.
    this.notification.flags = Notification.FLAG_AUTO_CANCEL;
    this.notificationManager.notify(this.requestCode, this.notification);
    return true;
  }

  @Override
  public final void onBytesWritten(long written) {
    // No percent is shown while the size is unknown.
    if ( this.totalSize <= 0 )
      return;
    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 / 2048 =
    // 25.
    int percent = (int) (written * 100L / this.totalSize);
    if ( this.pendingIntent != null ) {
      this.notification.setLatestEventInfo(this.context, this.fileName,
          percent + "%", this.pendingIntent);
    } else {
      this.notification.setLatestEventInfo(this.context, this.fileName, percent
          + "%", null);
    }
    this.notificationManager.notify(this.requestCode, this.notification);
  }

  @Override
  public final void onReset() {
  }

  @Override
  public final void reportProgress(long byteCount) {
    // Progress is published before the size check, so listeners still get byte counts when the
    // total is unknown.
    publishProgress(new Object[] { Long.valueOf(byteCount) });
    if ( this.totalSize <= 0 )
      return;
    int percent = (int) (100L * byteCount / this.totalSize);
    // Reposting only on a change limits updates to at most one per whole percent.
    if ( percent != this.lastPercent ) {
      if ( this.pendingIntent != null ) {
        this.notification.setLatestEventInfo(this.context, this.fileName,
            percent + "%", this.pendingIntent);
      } else {
        this.notification.setLatestEventInfo(this.context, this.fileName,
            percent + "%", null);
      }
      this.notificationManager.notify(this.requestCode, this.notification);
      this.lastPercent = percent;
    }
  }
}
