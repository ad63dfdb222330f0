/*
 * Defines the parameter names used as keys when values are sent to the server, as string
 * constants. Each value is the lowercase, underscore-separated form of its constant name, for
 * example VERSION_NAME is "version_name". The only constructor is private, so no instance can be
 * built from outside.
 */
package com.quararex.stat;

/**
 * 服务端提交的参数(json Key)管理 
 * 
 */
public final class ParamKeys{
	    /**
	     * DeviceInfo's reflective conversion uses its own camelCase field names, such as
	     * applicationKey, not these keys, so the two sets of names are not interchangeable.
	     */
	    public static final String APPLICATION_KEY = "application_key";
	    public static final String DEVICE_ID = "device_id";
	    public static final String ANDROID_ID = "android_id";
	    public static final String MAC = "mac";
	    public static final String TIME = "time";
	    public static final String HASHCODE = "hashcode";
	    public static final String APP = "app";
	    public static final String VERSION_NAME = "version_name";
	    public static final String VERSION_CODE = "version_code";
	    public static final String OS = "os";
	    public static final String OS_VERSION = "os_version";
	    public static final String MODEL = "model";
	    public static final String MANUFACTURER = "manufacturer";
	    public static final String OPERATOR_NAME = "operator_name";
	    public static final String OPERATOR = "operator";
	    public static final String SIM_OPERATOR = "sim_operator";
	    public static final String NETWORK_TYPE = "network_type";
	    public static final String PHONE_TYPE = "phone_type";
	    public static final String PHONE_NUMBER = "phone_number";
	    public static final String SIM_COUNTRY = "sim_country";
	    public static final String RESOLUTION = "resolution";
	    public static final String DPI = "dpi";
	    public static final String CHANNEL = "channel";
	    public static final String NETWORK = "network";
	    public static final String EVENT_NAME = "event_name";
	    public static final String EVENT_CONTENT = "event_content";
	    public static final String ERROR_CONTENT = "error_content";
	
	
	/* package private */ final SdkHost host;

    private ParamKeys(final SdkHost host) {
        this.host = host;
    }	


}
