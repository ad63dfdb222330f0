/*
 * Holds system property names as they appear in the build.prop file, plus the file name itself, as
 * string constants for lookups done elsewhere. The only constructor is private, so no instance can
 * be built outside this class and the host field is only ever set from within it.
 */
package com.quararex.stat;

/**
 * 读取手机系统build.prop文件key集合  
 *
 */
public final class BuildPropKeys {
	
	public static final String BUILD_PROP_FILE = "build.prop";
	
	public static final String BUILD_ID = "ro.build.id";
	public static final String SDK_VERSION = "ro.build.version.sdk";
	public static final String RELEASE_VERSION = "ro.build.version.release";
	public static final String PRODUCT_MODEL = "ro.product.model";
	public static final String PRODUCT_BRAND = "ro.product.brand";
	public static final String PRODUCT_NAME = "ro.product.name";
	public static final String PRODUCT_DEVICE = "ro.product.device";
	public static final String PRODUCT_BOARD = "ro.product.board";
	public static final String CPU_ABI = "ro.product.cpu.abi";
	public static final String CPU_ABI2 = "ro.product.cpu.abi2";
	public static final String PRODUCT_MANUFACTURER = "ro.product.manufacturer";
	public static final String BOARD_PLATFORM = "ro.board.platform";
	public static final String BUILD_DESCRIPTION = "ro.build.description";
	public static final String PRODUCT_VERSION = "ro.product.version";
	/**
	 * OS is a bare key without the ro. prefix that every other property name here carries.
	 */
	public static final String OS = "os";
	
	
	final SdkHost host;

    private BuildPropKeys(final SdkHost host) {
        this.host = host;
    }	
}
