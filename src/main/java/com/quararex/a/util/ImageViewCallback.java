/*
 * Callback that shows a loaded bitmap in the ImageView it was created with.
 */
package com.quararex.a.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewCallback implements BitmapCallback {

    private final ImageView imageView;

    ImageViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A failed load delivers null, and in that case the view keeps whatever image it already
        // shows.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

}
