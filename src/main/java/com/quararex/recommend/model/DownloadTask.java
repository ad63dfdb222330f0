/*
 * Mutable record of one app download: its identity, byte counters and status, plus a display name
 * with a fallback and a percentage worked out from the counters.
 */
package com.quararex.recommend.model;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class DownloadTask {
  //任务ID。
  public int id;
  //应用ID。
  public String appId;
  //名称。
  public String title;
  //游戏名。
  public String label;
  //包名。
  public String packageName;
  //版本号。
  public int versionCode;
  //图标地址。
  public String iconUrl;
  //文件大小。
  public long totalSize;
  //已下载大小。
  public long downloadedSize;
  //文件下载开始时间。
  public long startTime;
  //任务状态。
  public int status;
  //回调。
  public WeakReference callbackRef;
  //是否暂停。
  public boolean paused;
  //是否取消。
  public boolean cancelled;
  //是否可继续。
  public boolean resumable;
  //文件路径。
  public String filePath;
  /** Where the file is downloaded from. */
  public String url = "";
  
  public DownloadTask() {
    super();
    this.id = 0;
    this.appId = "";
    this.title = "";
    this.label = "";
    this.packageName = "";
    this.versionCode = 0;
    this.totalSize = 0;
    this.downloadedSize = 0;
    this.startTime = 0;
    // Status 5 is the value TaskList.findFirstIdle and countFinishedOrFailed look for, so a newly
    // built task counts as idle.
    this.status = 5;
    this.callbackRef = null;
    this.paused = false;
    this.cancelled = false;
    this.resumable = true;
    
  }
  
  public String getDisplayName()
  {
    String s = this.label;
    // TextUtils.isEmpty treats null and "" alike, so title is used whenever label is either one.
    if (TextUtils.isEmpty(s)) {
      s = this.title;
    }
    return s;
  }
  
  //获取下载进度（0-100）
  public int getProgress() {
    if (this.totalSize == 0) {
      return 0;
    } else {
      // The multiplication happens in long before the division, and integer division truncates:
      // 999 of 1000 bytes gives 99900 / 1000 = 99.
      return (int)(this.downloadedSize * 100 / this.totalSize);
    }
  }

}
