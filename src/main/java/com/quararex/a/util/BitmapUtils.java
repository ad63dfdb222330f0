/*
 * Static helpers that convert between bitmaps, drawables and byte arrays, and load images from a
 * URL cache, assets or file paths. Most methods return null when their input is null or when
 * loading fails, instead of throwing. Drawables are turned into bitmaps by drawing them onto a
 * canvas at their intrinsic size. decodeFileSampled picks a downsampling factor from the file's
 * size on disk, which limits the memory used by large images.
 */
package com.quararex.a.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.quararex.a.cache.UrlFileCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class used for map various drawable/bitmap objects.
 */
public final class BitmapUtils {

    private static Bitmap loadBitmapFromSource(String url, String localcachePath) {
        Bitmap bitmap = null;

        try {
            // The stream comes from a UrlFileCache built from the URL and local cache path, and is
            // decoded directly.
            InputStream inputstream = (new UrlFileCache(url,
                    localcachePath)).openStream();
            if (inputstream != null) {
                new BufferedInputStream(inputstream).mark(0);
                bitmap = BitmapFactory.decodeStream(inputstream);
            }
        } catch (Exception exception) {
            bitmap = null;
        }
        return bitmap;
    }

    private static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            int sw = drawable.getIntrinsicWidth();
            int sh = drawable.getIntrinsicHeight();
            int opacity = drawable.getOpacity();
            Bitmap.Config config;
            // Non-opaque drawables need an alpha channel, so they get ARGB_8888 at 4 bytes per
            // pixel. Opaque ones use RGB_565 at 2 bytes per pixel. For example, a 100x100 opaque
            // drawable takes 20,000 bytes instead of 40,000.
            if (opacity != PixelFormat.OPAQUE) {
                config = Config.ARGB_8888;
            } else {
                config = Config.RGB_565;
            }
            bitmap = Bitmap.createBitmap(sw, sh, config);
            Canvas canvas = new Canvas(bitmap);
            // A drawable paints only inside its bounds, so the bounds are set to the full bitmap
            // before drawing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private static Bitmap decodeByteArray(byte[] input) {
        // Returns null if the bytes do not decode; a null array throws on input.length.
        return BitmapFactory.decodeByteArray(input, 0, input.length);
    }

    private static Drawable drawableFromAsset(Context context, String filepath) {
        Drawable drawable = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputstream = assetManager.open(filepath);
            // Any IOException from opening or decoding the asset gives null.
            drawable = Drawable.createFromStream(inputstream, "");
            inputstream.close();
            return drawable;
        }
        catch (IOException ioexception) {
            return null;
        }
    }

    private static Drawable drawableFromPath(String filepath) {
        return Drawable.createFromPath(filepath);
    }

    /**
     * Works like drawableToBitmap, but loads the drawable from a file path first, and gives null
     * if it cannot be loaded.
     */
    private static Bitmap loadBitmapFromPath(String filepath) {

        Drawable drawable = Drawable.createFromPath(filepath);
        if (drawable == null)
            return null;
        int sw = drawable.getIntrinsicWidth();
        int sh = drawable.getIntrinsicHeight();

        Bitmap.Config config;
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = Bitmap.Config.RGB_565;
        }

        Bitmap bitmap = Bitmap.createBitmap(sw, sh, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the output keeps the bitmap's full pixel data. A null bitmap
            // gives null rather than an empty array.
            bitmap.compress(CompressFormat.PNG, 100, bos);
            bytes = bos.toByteArray();
        }
        return bytes;
    }

    private static Bitmap decodeFileSampled(String fullpath) {
        File file = new File(fullpath);
        // The thresholds are 524,288, 1,048,576 and 2,097,152 bytes, checked from largest to
        // smallest. For example, a 1.5 MiB file is below the 2 MiB threshold but at least 1 MiB,
        // so it decodes with inSampleSize 6. A missing file has length 0 and takes the unsampled
        // branch.
        double smallThreshold = 1024 * 1024 * 0.5;
        double midThreshold = 1024 * 1024 * 1.0;
        double bigThreshold = 1024 * 1024 * 2.0;

        Options opt = null;
        if (file.length() >= bigThreshold) {
            opt = new Options();
            // A sample size of 8 keeps about one pixel in 8 along each dimension, which cuts
            // memory sharply for the largest files.
            opt.inSampleSize = 8;
            return BitmapFactory.decodeFile(fullpath, opt);
        } else if (file.length() >= midThreshold) {
            opt = new Options();
            opt.inSampleSize = 6;
            return BitmapFactory.decodeFile(fullpath, opt);
        } else if (file.length() >= smallThreshold) {
            opt = new Options();
            opt.inSampleSize = 4;
            return BitmapFactory.decodeFile(fullpath, opt);
        } else {
            return BitmapFactory.decodeFile(fullpath);
        }
    }
}
