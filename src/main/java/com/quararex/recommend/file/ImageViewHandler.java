/*
 * Shows the bitmap carried in a message's obj on its ImageView; the no-argument Handler
 * constructor binds the handler to the looper of the thread that creates it.
 */
package com.quararex.recommend.file;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 根据Bitmap加载到ImageView
 */
final class ImageViewHandler extends Handler {
    final ImageView imageView;

    ImageViewHandler(ImageView iv) {
        super();
        this.imageView = iv;
    }

    @Override
    public final void handleMessage(final Message message) {
        final Bitmap bitmap = (Bitmap) message.obj;
        // message.what is ignored, and a message without a bitmap is dropped.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            super.handleMessage(message);
        }
    }
}
