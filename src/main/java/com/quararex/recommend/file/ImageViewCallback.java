/*
 * Forwards a loaded bitmap to a Handler as a message with what set to 0 and obj set to the bitmap,
 * so the view is updated on the handler's thread.
 */
package com.quararex.recommend.file;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * ImageView对象相关的Callback
 */
final class ImageViewCallback implements ImageCallback {
    final ImageView imageView;
    final Handler handler;

    ImageViewCallback(final ImageView iv, final Handler handler) {
        this.imageView = iv;
        this.handler = handler;
    }

    @Override
    public final void onImageLoaded(final Bitmap bitmap) {
        // Nothing is sent when either the bitmap or the view is null; the view is only checked
        // here, never touched.
        if (imageView != null && bitmap != null) {
            final Message message = new Message();
            message.what = 0;
            message.obj = bitmap;
            handler.sendMessage(message);
        }
    }

}
