/*
 * Loads one image off the UI thread and hands it back. doInBackground calls loadBitmap, which
 * fetches the image through ImageLoader and stores it in ImageLoader.memoryCache under key.
 * onPostExecute then passes the result to deliverResult on the UI thread. The callback gets the
 * bitmap or null, and only after that is key removed from ImageLoader.pendingUrls.
 */
package com.quararex.recommend.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.lang.ref.SoftReference;

/**
 * 异步加载Bitmap的工作线程
 */
final class ImageLoadTask extends AsyncTask {

    ImageLoadTask(final Context context, final String fileName,
                   final String folder, final String key,
                   final ImageCallback callback) {
        this.context = context;
        this.fileName = fileName;
        this.folder = folder;
        this.key = key;
        this.callback = callback;
    }

    final String fileName;
    final String folder;
    final Context context;
    final String key;
    final ImageCallback callback;

    private Bitmap loadBitmap() {
        Bitmap bitmap;
        // When external storage is mounted, the bitmap is fetched through downloadToFile with
        // folder and key; otherwise only fileName goes to downloadBitmap.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // SD卡可用
            bitmap = ImageLoader.downloadToFile(fileName, folder, key);
        } else {
            bitmap = ImageLoader.downloadBitmap(fileName);
        }
        // A failed load returns null and leaves no cache entry.
        if (bitmap != null) {
            ImageLoader.memoryCache.put(key, new SoftReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * 下载完毕的处理工作
     */
    private void deliverResult(final Bitmap result) {
        if (callback != null) {
            callback.onImageLoaded(result);
        }
        // Runs whether or not a bitmap was loaded, and always after the callback.
        ImageLoader.pendingUrls.remove(key);
    }

    @Override
    protected final Object doInBackground(final Object[] args) {
        return loadBitmap();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        deliverResult((Bitmap) result);
    }

}
