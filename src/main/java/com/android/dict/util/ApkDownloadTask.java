/*
 * Downloads an installer package from the URL given to execute, showing a horizontal progress
 * dialog while it works, and then either opens the package with the system installer or shows an
 * error alert. The constructor creates and shows the dialog at once, so the task must be built on
 * the UI thread. doInBackground runs downloadApk off that thread. Progress reaches the dialog
 * through publishProgress and the shared progress field. onPostExecute hands the Boolean result to
 * showResult, which dismisses the dialog.
 */
package com.android.dict.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.dict.LocalStorage;
import com.android.dict.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * This class handles download of the Google voice intent from the voice
 * launcher
 * 
 * 
 */
public final class ApkDownloadTask extends AsyncTask {

    /**
     * Launcher whose activity supplies the context for the dialogs, the strings and the install
     * intent.
     */
    final VoiceSearchLauncher owner;

    public ApkDownloadTask(VoiceSearchLauncher owner) {
        this.owner = owner;
        // The dialog runs on a 0..100 scale because downloadApk publishes whole percentages.
        progressDialog = new ProgressDialog(owner.activity);
        progressDialog
                .setTitle(owner.activity.getString(R.string.tool_recognize_downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Checked before each buffer read; when true, the streams are closed and the download reports
     * failure.
     */
    private boolean cancelled;

    private ProgressDialog progressDialog;

    /**
     * Final location of the package in the library path; showResult checks that it exists before
     * launching the installer.
     */
    File apkFile;

    /**
     * Highest whole percentage reported so far; onProgressUpdate reads this field rather than the
     * published values.
     */
    private int progress = 0;

    /**
     * Returns true when the package is on disk with the server's length, and false on a short or
     * unknown length, a null stream, cancellation or any exception.
     */
    private Boolean downloadApk(String... urls) {
        try {
            apkFile = new File(LocalStorage.getLibraryPath(),
                    "googlevoice.apk");
            HttpGet get = new HttpGet(urls[0]);
            HttpClient client = new DefaultHttpClient();
            HttpResponse resp = client.execute(get);
            HttpEntity entity = resp.getEntity();

            // Length is held as a double so that downloaded / total below gives a fractional
            // ratio, not integer division.
            double total = (double) entity.getContentLength();
            // A reported length under 512 bytes, including -1 for an unknown length, is treated as
            // failure before anything is written.
            if (total < 512) {
                return false;
            } else {
                // An existing file whose size equals the server's length counts as already
                // downloaded, and nothing is fetched again.
                if (apkFile.exists()) {
                    if (apkFile.length() == total) {
                        return true;
                    }
                }
                InputStream in = resp.getEntity().getContent();
                if (in != null) {
                    // Bytes go to a sibling .tmp file first, so the final name only appears once
                    // the stream has been read to the end.
                    File tempFile = new File(apkFile + ".tmp");

                    double downloaded = 0;
                    int bytes = 0;
                    byte[] buffer = new byte[8192];
                    BufferedOutputStream out = new BufferedOutputStream(
                            new FileOutputStream(tempFile));
                    do {
                        if (cancelled) {
                            out.close();
                            in.close();
                            return false;
                        }
                        bytes = in.read(buffer);
                        if (bytes > 0) {
                            downloaded += bytes;
                            out.write(buffer, 0, bytes);
                            // Example: with a total of 2,000,000 bytes, after 20,000 bytes pro is
                            // 1. Progress is published only when this whole percentage rises, so
                            // there are at most 100 updates.
                            int pro = (int) ((downloaded / total) * 100);
                            if (pro > progress) {
                                progress = pro;
                                this.publishProgress(progress);
                            }
                        }
                    } while (bytes > 0);
                    out.flush();
                    out.close();
                    in.close();
                    // The temporary file takes the final name only after the streams are flushed
                    // and closed.
                    tempFile.renameTo(apkFile);
                    return true;
                } else {
                    client.getConnectionManager().shutdown();
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Runs on the UI thread after doInBackground has finished.
     */
    private void showResult(Boolean result) {
        progressDialog.dismiss();
        // The existence check also covers a true result from the size match above, where the file
        // was not rewritten.
        if (result && apkFile.exists()) {
            // ACTION_VIEW with the package-archive MIME type hands the file to the system
            // installer.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            owner.activity.startActivity(intent);
        } else {
            String message = owner.activity
                    .getString(R.string.media_channel_refresh_failed1);
            AlertDialog dialog = new AlertDialog.Builder(owner.activity)
                    .create();
            dialog.setTitle(owner.activity.getString(R.string.app_name));
            dialog.setMessage(message);
            // The OK button gets a listener that does nothing, so the button click just closes the
            // alert.
            dialog.setButton(owner.activity.getString(R.string.btn_ok),
                    new NoOpClickListener(this));
            dialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast holds because DownloadClickListener passes a String array to execute, and
        // varargs hand that same array through.
        return downloadApk((String[]) params);

    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        progressDialog.setProgress(progress);
        super.onProgressUpdate(values);
    }

}
