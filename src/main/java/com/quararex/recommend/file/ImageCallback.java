package com.quararex.recommend.file;

import android.graphics.Bitmap;

/**
 * 图片加载后的回掉函数
 */
public interface ImageCallback {
    /**
     * 图片加载完成时的回掉
     * 
     * @param bitmap 加载成功的Bitmap，如果加载失败则为{@code null}
     */
    public void onImageLoaded(Bitmap bitmap);
}
