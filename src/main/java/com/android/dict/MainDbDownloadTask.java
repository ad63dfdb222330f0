/*
 * Downloads the main dictionary package in the background, shows percentage progress in the
 * owner's dialog, then unpacks it into the library folder through the native layer. doInBackground
 * streams to a .tmp file and renames it into place when the stream ends. It skips the download
 * when a file of the reported size already exists. The owner's cancelled flag is polled between
 * reads, and its progress field is shared with onProgressUpdate. onPostExecute shows either a
 * success dialog whose OK or cancel restarts the activity, or a failure dialog unless the user
 * cancelled.
 */
package com.android.dict;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.android.dict.util.JniApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class MainDbDownloadTask extends AsyncTask {

    final DictDownloader owner;

    private MainDbDownloadTask(final DictDownloader owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    MainDbDownloadTask(final DictDownloader owner, final byte mark) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(final Object... params) {

        boolean result = false;
        BufferedOutputStream out = null;
        File file;
        try {

            // The serial code sent in the request is always empty.
            final String serialcode = "";

            final PackageInfo pinfo = owner.activity.getPackageManager().getPackageInfo(
                    owner.activity.getPackageName(), 0);

            final String requestPath =
                    String.format("https://lexicon-service.example/api/v1/extra_dict/download_maindb_pkg?db_engine=1.0&serialcode=%1$s&client=%2$s&ver=%3$s&productid=%4$s&appid=%5$s&lang_id=%6$s",
                            serialcode, "android",
                            pinfo.versionName, owner.activity.getString(R.string.PRODUCT_ID),
                            owner.activity.getPackageName(),
                            owner.activity.getString(R.string.LANG_ID));

            final URL target = new URL(requestPath);
            final URLConnection conn = target.openConnection();
            // Allows 5 seconds to connect and 20 seconds per read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            conn.connect();
            final InputStream stream = conn.getInputStream();
            final int filesize = conn.getContentLength();

            // An unknown (-1) or zero content length aborts; the exception is caught below, so the
            // task returns false.
            if (filesize <= 0) {
                throw new RuntimeException("un known file size ");
            }
            if (stream == null) {
                throw new RuntimeException("stream is null");
            }

            file =
                    new File(LocalStorage.getLibraryPath(), DictFileNames.mainDbPackageName);
            // A package already on disk with exactly the reported size is reused without
            // downloading.
            if (!file.exists() || (file.length() != filesize)) {

                if (stream != null) {

                    new File(LocalStorage.getLibraryPath()).mkdir();
                    File tmpfile = new File(file.getAbsolutePath() + ".tmp");

                    final byte[] buf = new byte[8192];
                    int num = -1;
                    double totalreadnum = 0;
                    out = new BufferedOutputStream(new FileOutputStream(tmpfile));

                    while (true) {
                        // On cancellation the partial temp file is closed and left in place, and
                        // false is returned.
                        if (owner.cancelled) {

                            out.close();
                            return result;
                        }
                        num = stream.read(buf);
                        if (num > 0) {

                            out.write(buf, 0, num);
                            totalreadnum += num;
                            // Example: 4,096,000 of 8,192,000 bytes gives ratio 50. Publishing
                            // only when the integer percent rises caps updates at about 100.
                            double ratio = totalreadnum / filesize;
                            ratio *= 100;

                            if ((int) ratio > owner.progress) {

                                owner.progress = (int) ratio;
                                publishProgress();
                            }
                        }

                        // read returns -1 at end of stream; a zero count also ends the loop.
                        if (num <= 0) {
                            break;
                        }
                    }

                    out.flush();
                    out.close();
                    stream.close();

                    tmpfile.renameTo(file);
                }
            }

            // Native resources are released before unzipping, and the package file is deleted
            // afterwards.
            JniApi.dealloc();
            JniApi.unZipFile(file.getAbsolutePath(), LocalStorage.getLibraryPath(), "", false);
            file.delete();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final void onProgressUpdate(final Object... values) {

        owner.progressDialog.setProgress(owner.progress);

        // At 100 percent the bar becomes a spinner titled unzipping, because the unzip step that
        // follows publishes no progress.
        if (owner.progress == 100) {
            owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            owner.progressDialog.setTitle(owner.activity
                    .getString(R.string.tool_dict_unzipping));
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPostExecute(final Object result) {

        final Boolean finished = (Boolean) result;
        super.onPostExecute(finished);
        owner.progressDialog.hide();

        // downloadFinished is set only on success. When the user cancelled, no dialog appears at
        // all.
        if ((finished != null) && finished) {

            owner.downloadFinished = true;
            final AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
            alertDialog.setTitle(owner.activity.getString(R.string.alert_hint));
            alertDialog.setMessage(owner.activity
                    .getString(R.string.alert_mobile_download_finish));
            alertDialog.setButton(owner.activity.getString(R.string.btn_ok),
                    new ResultOkListener(this));
            alertDialog.setOnCancelListener(new ResultCancelListener(this));
            alertDialog.show();

        } else if (!owner.cancelled) {

            final AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).create();
            alertDialog.setMessage(owner.activity
                    .getString(R.string.alert_maindb_download_failed));
            alertDialog.setButton(owner.activity.getString(R.string.btn_ok),
                    new FailureOkListener(this));
            alertDialog.show();
        }
    }

    /**
     * Relaunches the same activity with its original intent and no transition animation.
     * overridePendingTransition is called around finish to suppress both the exit and entry
     * animations.
     */
    public final void restartActivity() {

        final Intent intent = owner.activity.getIntent();
        owner.activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        owner.activity.finish();
        owner.activity.overridePendingTransition(0, 0);
        owner.activity.startActivity(intent);
    }
}
