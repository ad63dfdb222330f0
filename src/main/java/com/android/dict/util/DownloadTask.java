/*
 * Downloads a dictionary file on a background thread and reports back on the UI thread.
 * doInBackground runs downloadFile on the DicPath URL and stores the result code in the owner's
 * status. downloadFile writes to a .tmp file beside <dictID>.eudb in the library path and renames
 * it only after the full announced length has arrived. Progress travels through the owner's
 * lastProgress field rather than through publishProgress arguments, and onPostExecute closes the
 * notification and calls onComplete for every outcome.
 */
package com.android.dict.util;

import android.os.AsyncTask;

import com.android.dict.LocalStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 词典下载任务
 *
 */
final class DownloadTask extends AsyncTask {
  final DictDownloader owner;

  DownloadTask(DictDownloader downloader) {
    super();
    owner = downloader;
  }

  private int downloadFile(String downloadUrl) {
    File existSourceFile;
    File file;
    BufferedOutputStream outputstream;
    double downloadByte;
    URL url;
    URLConnection con;
    InputStream inputStream;
    int contentLength;
    int percent;

    try {
      url = new URL(downloadUrl);
      con = url.openConnection();
      con.setConnectTimeout(10000);
      con.setReadTimeout(30000);
      con.connect();
      inputStream = con.getInputStream();
      contentLength = con.getContentLength();

      // Without a positive length neither the percent nor the completeness check can work, so both
      // cases throw into the catch below and yield STATUS_FAILED.
      if (contentLength <= 0)
        throw new RuntimeException("unknown file size ");
      else if (inputStream == null)
        throw new RuntimeException("stream is null");

      existSourceFile = new File(LocalStorage.getLibraryPath() + "/" + owner.dicInfo.dictID + ".eudb");

      // An existing file of exactly the announced size counts as already downloaded.
      if (existSourceFile.exists() && existSourceFile.length() == (long)contentLength) {
        return DictDownloader.STATUS_COMPLETED;
      } else {
        if (inputStream != null) {
          file = new File(LocalStorage.getLibraryPath());
          file.mkdir();
          file = new File(existSourceFile.getAbsolutePath() + ".tmp");
          downloadByte = 0.0D;
          byte[] bytes = new byte[8192];
          outputstream = new BufferedOutputStream(new FileOutputStream(file));
          int readCount;

          do {
            // Cancellation is checked before each read of up to 8192 bytes, so it takes effect
            // after at most one more read.
            if (owner.status == DictDownloader.STATUS_CANCELLED) {
              outputstream.close();
              return DictDownloader.STATUS_CANCELLED;
            } else {
              readCount = inputStream.read(bytes);

              if (readCount > 0) {
                outputstream.write(bytes, 0, readCount);
                downloadByte += (double)readCount;
                // Whole percent of the announced length; for example, 4096 of 10000 bytes gives
                // 40. Publishing only when the value rises sends each step once.
                percent = (int)(downloadByte / (double)contentLength * 100.0D);

                if (percent > owner.lastProgress) {
                  owner.lastProgress = percent;
                  publishProgress();
                }
              }
            }
          }
          while (readCount > 0);

          outputstream.flush();
          outputstream.close();
          inputStream.close();

          // A stream that ends before the announced length leaves its .tmp file unfinished.
          if (downloadByte < (double)contentLength)
            return DictDownloader.STATUS_FAILED;

          file.renameTo(existSourceFile);
          return DictDownloader.STATUS_COMPLETED;
        } else {
          return DictDownloader.STATUS_FAILED;
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      return DictDownloader.STATUS_FAILED;
    }
  }

  @Override
  protected Object doInBackground(Object... args) {
    Integer result;

    try {
      owner.status = downloadFile(owner.dicInfo.DicPath);
      result = owner.status;
    } catch (Exception exception) {
      exception.printStackTrace();
      result = DictDownloader.STATUS_FAILED;
    }

    return result;
  }

  @Override
  protected void onPostExecute(Object result) {
    owner.notification.cancel();
    super.onPostExecute(result);
    owner.listener.onComplete(owner.dicInfo.dictID);
  }

  @Override
  protected void onProgressUpdate(Object... values) {
    // Runs on the UI thread, so it reads lastProgress directly; values is empty because
    // publishProgress is called without arguments.
    owner.notification.updateProgress(owner.lastProgress);
    owner.listener.onProgress(owner.dicInfo.dictID, owner.lastProgress);
    super.onProgressUpdate(values);
  }
}
