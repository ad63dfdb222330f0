/*
 * Builds absolute directory paths for the app: a root folder on external storage with image,
 * response and download subfolders, plus the app's internal cache and files directories.
 */
package com.quararex.a.util;

import android.content.Context;
import android.os.Environment;

/**
 * File storage path utilities.
 */
public final class StoragePaths {

    /**
     * Appended to the external storage path; it starts with a slash because getAbsolutePath gives
     * no trailing separator.
     */
    private static final String DIR = "/snlib";

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + DIR;
    }

    private static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    private static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Cache dir for images
     */
    public static String getImageDir() {
        // For example, if external storage is /storage/emulated/0, this gives
        // /storage/emulated/0/snlib/image/ with a trailing slash.
        return getRootDir() + "/image/";
    }

    /**
     * Cache dir for API response
     */
    public static String getResponseDir() {
        return getRootDir() + "/response/";
    }

    /**
     * External dir for file download.
     */
    private static String getDownloadDir() {
        return getRootDir() + "/download/";
    }

}
