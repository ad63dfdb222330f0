/*
 * Record type codes read by JsonStore.appendRecord, where any code besides 0 and 1 falls to the
 * errors array, plus a fixed storage directory path.
 */
package com.quararex.stat;

/**
 * 常用文件/文件夹名称集合.
 * 
 */
public final class StorageConstants {

    public static final int TYPE_ONSTART = 0;
    public static final int TYPE_CUSTOM_EVENT = 1;
    public static final int TYPE_ERROR = 2;

    public static final String SDCARD_SYSTEM_DIR = "/sdcard/.system/";

    final SdkHost host;

    private StorageConstants(final SdkHost host) {
        this.host = host;
    }
}
