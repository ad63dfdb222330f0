package com.quararex.a.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Image downloader with two-level caching (memory + disk).
 */
public final class ImageLoader {

    /**
     * Keyed by the cache file name (MD5 of the URL plus ".png"), not the URL itself. Soft
     * references let the VM reclaim bitmaps under memory pressure, so a present key may still hold
     * a cleared value.
     */
    static ConcurrentMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    /**
     * File names with a download in flight. A plain ArrayList, read here and updated from the
     * task's completion callback.
     */
    static List<String> pendingKeys = new ArrayList<String>();

    /**
     * Returns the bitmap at once when it is in memory or on disk; otherwise returns null and, if a
     * fetch starts, delivers the result later through the callback.
     */
    public static Bitmap loadBitmap(final Context context, final String url, final String directory,
            final BitmapCallback callback) {
        // The file name doubles as the memory cache key, so both cache levels share one key per
        // URL.
        final String fileName = Md5Utils.md5(url) + ".png";
        if (memoryCache.containsKey(fileName)) {
            // 1. find if bitmap object exists in memory cache.
            SoftReference<Bitmap> sbmp = memoryCache.get(fileName);
            // A soft reference can be cleared between the containsKey check and here, so null
            // falls through to the disk lookup.
            Bitmap cached = sbmp.get();
            if (cached != null) {
                return cached;
            }
            // fall through to step 2.
        }
        // 2. find if cached bitmap files exists.
        final File cacheDir = new File(directory);
        if (!cacheDir.exists()) {
            // Created up front so later file reads and writes have a directory to use.
            cacheDir.mkdirs();
        }
        File temp = new File(cacheDir, fileName);
        if (temp.exists()) {
            // A file that exists but fails to decode is not deleted; it is downloaded again in the
            // background.
            Bitmap bitmap = readBitmapFile(directory, fileName);
            if (bitmap != null) {
                // Rewraps the disk result so the next call for the same URL is served from memory.
                memoryCache.put(fileName, new SoftReference<Bitmap>(bitmap));
                return bitmap;
            }
            // file exists but fail to read, may be something wrong.
            // will download files using bg thread.
        }
        // 3. Status check
        if (pendingKeys.contains(fileName)) {
            // there is already a task pending, no need to start a bg task.
            return null;
        }
        // Check connectivity
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Only checks that some network is active, not that the host is reachable.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network nothing is queued, so a later call can try again.
        if (activeNetInfo == null) {
            // no connection available, don't start bg task
            return null;
        }
        // 4. start bg-task to fetch bitmap.
        pendingKeys.add(fileName);
        // The key is added before the task starts, so repeat calls for the same URL return null
        // instead of starting duplicate downloads.
        new BitmapFetchTask(context, url, directory, fileName, callback).execute();
        return null;
    }

    private static Bitmap decodeStream(InputStream is) {
        Options opt = new Options();
        // RGB_565 halves memory per pixel compared with ARGB_8888 and drops alpha, so transparent
        // images lose their transparency.
        opt.inPreferredConfig = Config.RGB_565;
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Read bitmap file from cache directory.
     * @param directory directory path
     * @param filename file path relative to cache directory
     * @return the bitmap
     */
    private static Bitmap readBitmapFile(String directory, String filename) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = new FileInputStream(new File(directory, filename));
            // A file that is not a valid image decodes to null, which callers treat as a cache
            // miss.
            bitmap = decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Fetch bitmap from url and decode it without writing to file.
     * @param url URL for the bitmap
     * @return the decoded bitmap
     */
    static Bitmap fetchBitmapFromUrl(String url) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = new URL(url).openStream();
            bitmap = decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Fetch bitmap from url, write it to cache directory, then decode it and return the bitmap.
     *
     * @param url URL for the bitmap
     * @param directory the cache directory
     * @param filename name of the cache file
     * @return the bitmap object
     */
    static Bitmap fetchAndCache(String url, String directory, String filename) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            URL picUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) picUrl.openConnection();
            // Both timeouts are 30 seconds; a stalled server fails the fetch instead of hanging
            // the task.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            bis = new BufferedInputStream(connection.getInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(new File(directory, filename)));
            int length = -1;
            byte[] buffer = new byte[1024];
            // Loops until read returns -1 at end of stream.
            while((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on any network or write error, and drops the partly written file.
            new File(directory, filename).delete();
            return null;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Decodes from the written file rather than the stream, so the returned bitmap matches
        // what is on disk.
        return readBitmapFile(directory, filename);
    }

}
