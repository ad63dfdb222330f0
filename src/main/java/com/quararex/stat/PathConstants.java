/*
 * Holds fixed absolute directory paths as string constants: top-level roots, then the app and
 * library folders beneath them. Each path ends with a slash, so a file name can be appended
 * directly.
 */
package com.quararex.stat;

public final class PathConstants {
	
	public static final String ROOT_DIR = "/";
	public static final String SYSTEM_DIR = "/system/";
	public static final String DATA_DIR = "/data/";
	public static final String SDCARD_DIR = "/sdcard/";
	public static final String MNT_DIR = "/mnt/";

	public static final String SYSTEM_APP_DIR = "/system/app/";
	public static final String SYSTEM_LIB_DIR = "/system/lib/";
	public static final String DATA_APP_DIR = "/data/app/";
	public static final String DATA_DATA_DIR = "/data/data/";

}
