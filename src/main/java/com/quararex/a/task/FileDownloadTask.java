/*
 * Downloads the file named by the url's last segment into subDir through HttpDownloader.download.
 * processArgs requires exactly two arguments, the first a Bundle or null. It records an Integer
 * second argument as requestCode, builds a fresh downloader that reports back to this task, and
 * copies the Bundle's strings into it. It then runs doRequest and postProcess. postProcess
 * requires a "path" entry on success or on ERROR_RANGE_NOT_SATISFIABLE, and adds an error message
 * for every errcode.
 */
package com.quararex.a.task;

import android.content.Context;
import android.os.Bundle;

import com.quararex.download.HttpDownloader;
import com.quararex.download.ResultListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads the file at the url into a sub directory.
 * 
 */
public class FileDownloadTask extends CachingRequestTask {
  protected String fileName;
  protected String subDir;
  protected Boolean overwrite;

  public FileDownloadTask(Context context, ResultListener listener) {
    super(context, listener);
    this.fileName = "";
    this.subDir = "";
    // Files are replaced by default; the value reaches the downloader as a plain boolean.
    this.overwrite = Boolean.valueOf(true);

    // Construct the member variables
    this.taskType = 1;
  }

  private void setOverwrite(boolean overwrite) {
    this.overwrite = Boolean.valueOf(overwrite);
  }

  private void setSubDir(String subDir) {
    this.subDir = subDir;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected final Map processArgs(Object... params) {
    // Argument errors also go through postProcess, which adds the matching message.
    if ( params.length != 2 ) {
      Map result = new HashMap();
      result.put("errcode", Integer.valueOf(HttpDownloader.ERROR_INVALID_PARAMS));
      return postProcess(result);
    }

    if ( params[0] != null && !Bundle.class.isInstance(params[0]) ) {
      Map result = new HashMap();
      result.put("errcode", Integer.valueOf(HttpDownloader.ERROR_INVALID_PARAMS));
      return postProcess(result);
    }

    if ( params[1] != null && Integer.class.isInstance(params[1]) ) {
      this.requestCode = ((Integer) params[1]).intValue();
    }

    // The new downloader replaces the one built in the constructor, so params added to the old one
    // are dropped. The Bundle is copied here because this class's doRequest does not read it.
    this.downloader = new HttpDownloader(this.context);
    this.downloader.setListener(this);

    String key;
    this.params = ((Bundle) params[0]);
    if ( this.params == null ) {
      this.params = new Bundle();
    }

    for ( final Iterator iterator = this.params.keySet().iterator(); iterator.hasNext();) {
      key = (String) iterator.next();
      this.downloader.addParam(key, this.params.getString(key));
    }

    final Map ret = doRequest(params);
    return postProcess(ret);
  }

  /**
   * This method should not be overriden by clients
   */
  @Override
  @SuppressWarnings("unchecked")
  protected final Map postProcess(Map result) {
    if ( result == null ) {
      return null;
    }

    final Integer errcode = (Integer) result.get("errcode");
    if ( errcode == null ) {
      // A result without an errcode is reported as ERROR_INTERNAL.
      putErrorInfo(HttpDownloader.ERROR_INTERNAL, result);
    } else if ( errcode.intValue() == 1 || errcode.intValue() == HttpDownloader.ERROR_RANGE_NOT_SATISFIABLE ) {
      // Check the path field
      final String filename = (String) result.get("path");
      // A success without a path becomes ERROR_MISSING_PATH.
      if ( filename == null ) {
        putErrorInfo(HttpDownloader.ERROR_MISSING_PATH, result);
      } else {
        // putErrorInfo writes only errcode and errmsg, so tasktype and path survive it.
        result.put("tasktype", this.taskType);
        putErrorInfo(errcode.intValue(), result);
        result.put("path", filename);
      }
    } else {
      putErrorInfo(errcode.intValue(), result);
    }
    return result;
  }

  // 获取url，下载文件
  @Override
  @SuppressWarnings("unchecked")
  protected final Map doRequest(Object[] params) {
    // The file name is the text after the last separator of either kind, '/' checked first.
    final int slash = this.url.lastIndexOf('/');
    // For "files/app.apk" the name becomes "app.apk". A url ending in '/' gives an empty name, and
    // a url with neither separator keeps the previous fileName.
    if ( slash != -1 ) {
      this.fileName = this.url.substring(slash + 1);
    } else {
      final int backslash = this.url.lastIndexOf('\\');
      if ( backslash != -1 ) {
        this.fileName = this.url.substring(backslash + 1);
      }
    }
    return this.downloader.download(this.context, this.url, this.subDir,
        this.fileName, this.overwrite.booleanValue());
  }
}
