/*
 * Puts an image from a URL into an ImageView through ImageLoader's memory and disk caches.
 */
package com.quararex.a.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewLoader {

    private static Bitmap displayImage(Context context, ImageView imageView, String url, String localdir) {
        Bitmap bitmap = ImageLoader.loadBitmap(context, url, localdir,
                new ImageViewCallback(imageView));
        // On a cache hit the image is set right away. On a miss the ImageViewCallback sets it
        // later, so the method returns null either way.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return null;
        }
        return null;
    }
}
