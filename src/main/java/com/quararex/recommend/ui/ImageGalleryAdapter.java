/*
 * Gallery adapter for an app's screenshots: each path in the array becomes a fresh ImageView that
 * ImageLoader fills from a fixed host plus that path, using the image directory from StoragePaths.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quararex.recommend.action.StoragePaths;
import com.quararex.recommend.file.ImageLoader;

final class ImageGalleryAdapter extends BaseAdapter {

    final AppDetailActivity activity;

    private String[] imageUrls;
    private float density;
    /**
     * Thumbnail width in dp; getView multiplies it by density, so 140 at density 2.0 gives 280
     * pixels.
     */
    private final int thumbnailWidth;
    private Context context;

    ImageGalleryAdapter(AppDetailActivity appDetailActivity, Context context, String[] imageUrls) {
        this.activity = appDetailActivity;
        this.thumbnailWidth = 140;
        this.context = context;
        this.imageUrls = imageUrls;
        // Density is read once here, so every item width stays fixed for this adapter's life.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final int getCount() {
        return imageUrls.length;
    }

    @Override
    public final Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call builds a new ImageView.
        ImageView imageView = new ImageView(context);
        String imagePath = imageUrls[position];
        // A null or empty path leaves the view blank instead of requesting an image.
        if (imagePath == null || "".equals(imagePath)) {
            imageView.setImageDrawable(null);
        } else {
            String imageUrl = "http://res.example" + imagePath;
            ImageLoader.loadImage(context, imageView, imageUrl, StoragePaths.getImageDir());
        }
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The width is scaled to pixels and the height fills the gallery; FIT_XY stretches the
        // image to both.
        imageView.setLayoutParams(new Gallery.LayoutParams((int) (thumbnailWidth * density), Gallery.LayoutParams.FILL_PARENT));
        return imageView;
    }

}
