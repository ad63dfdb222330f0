/*
 * Builds the apk and image directory paths by appending a subfolder to a fixed folder under the
 * external storage root. Only strings are built; nothing is created on disk.
 */
package com.quararex.recommend.action;

import android.os.Environment;

public final class StoragePaths {
    public static String getApkDir() {
        return getRootDir() + "/apk/";
    }
    
    public static String getImageDir() {
        return getRootDir() + "/image/";
    }
    
    private static String getRootDir() {
        final String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return basePath + "/snda/rmd/";
    }
}
