/*
 * Background task that downloads a bitmap for ImageLoader and reports it back on the main thread.
 * doInBackground fetches the image, keeps it on disk when external storage is mounted, and caches
 * it in ImageLoader.memoryCache under fileName. onPostExecute passes the result, which may be
 * null, to the callback and removes fileName from ImageLoader.pendingKeys. That removal lets a
 * later loadBitmap call start another fetch for the same key.
 */
package com.quararex.a.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.lang.ref.SoftReference;

final class BitmapFetchTask extends AsyncTask<String, Integer, Bitmap> {

    private final Context context;
    private final String url;
    private final String dir;
    private final String fileName;
    private final BitmapCallback listener;

    BitmapFetchTask(Context context, String url, String dir,
            String fileName, BitmapCallback listener) {
        super();
        this.context = context;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.listener = listener;
    }

    private Bitmap loadBitmap() {
        Bitmap bmp = null;
        // When external storage is mounted, the download is written to dir/fileName first, so
        // later loads can read it from disk. Otherwise it is decoded straight from the network.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Use external storage
            bmp = ImageLoader.fetchAndCache(url, dir, fileName);
        } else {
            bmp = ImageLoader.fetchBitmapFromUrl(url);
        }
        // A failed fetch is not cached, so the next request tries the download again.
        if (bmp != null) {
            // refresh the cache with bitmap object
            ImageLoader.memoryCache.put(fileName, new SoftReference<Bitmap>(bmp));
        }
        return bmp;
    }

    /**
     * Does the same callback and pending-key cleanup as onPostExecute, but on the calling thread.
     */
    private void notifyResult(Bitmap bmp) {
        if (listener != null) {
            listener.onBitmapLoaded(bmp);
        }
        ImageLoader.pendingKeys.remove(fileName);
    }
    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        // Called with null when the fetch failed, so callbacks must handle a null bitmap.
        if (listener != null) {
            listener.onBitmapLoaded(bmp);
        }
        ImageLoader.pendingKeys.remove(fileName);
    }
}
