/*
 * Holds process-wide identifiers in static fields shared by every caller: app, channel, product,
 * device, subscriber, client and area ids. The load methods fill a field on first use, from
 * manifest meta-data through AppInfoUtil or from the TelephonyManager. The plain getters only
 * return what is already cached. initLogSwitch turns the Logger on or off from the
 * "woa_key_showlog" meta-data entry.
 */
package com.quararex.woa;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class AppConfig {

    /**
     * Logging is on only when the meta-data value exists and is not exactly "0". For example "1"
     * or "true" enable it, while "0" or a missing key disable it.
     */
    public static void initLogSwitch(Context context) {
        String showLog = AppInfoUtil.getMetaData(context, "woa_key_showlog");
        boolean isStrict = showLog != null && !"0".equals(showLog);
        // Logger
        Logger.enabled = isStrict;
    }

    // the DEFAULT clientId.
    private static String clientId = null;
    
    // the DEFAULT productId.
    private static String productId;
    
    // the DEFAULT appId.
    private static String appId;
    
    // the DEFAULT subscriberId.
    private static String subscriberId;
    
    // the DEFAULT channelId.
    private static String channelId;
    
    // the DEFAULT deviceId.
    private static String deviceId;
    
    // the DEFAULT areaId.
    private static String areaId = "1";

    /** 
     * App ID, loaded from the meta-data on first use.
     */
    public static String loadAppId(Context context) {
    	// A value set through setAppId, or loaded earlier, is kept. The meta-data is read again
    	// only while the cached value is empty, so a missing key is looked up on every call.
    	if (StringUtil.isEmpty(appId)) {
    		appId = AppInfoUtil.getMetaData(context, "woa_key_appid");
    	}
        return appId;
    }
    
    /** 
     * Channel ID, loaded from the meta-data on first use.
     */
    public static String loadChannelId(Context context) {
    	if (StringUtil.isEmpty(channelId)) {
    		channelId = AppInfoUtil.getMetaData(context, "woa_key_channelid");
    	}
        return channelId;
    }
    
    /** 
     * APP ID
     */
    public static void setAppId(String appIdStr) {
        AppConfig.appId = appIdStr;
    }

    /** 
     * App ID
     */
    public static String getAppId() {
        // Returns only the cached value and never loads it, so this stays null until loadAppId or
        // setAppId has run; UuidGenerator relies on this getter.
        return appId;
    }

    
    
    /** 
     * Device ID.
     */
    public static String loadDeviceId(Context context) {
    	if (StringUtil.isEmpty(deviceId)) {
    		// Calling getDeviceId on the TelephonyManager can throw SecurityException when
    		// phone-state permission is missing; nothing here catches it, so it reaches the
    		// caller.
    		deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    	}
        return deviceId;
    }
    
    
    /** Client Id */
    public static void setClientId(String clientIdStr) {
        clientId = clientIdStr;
    }

    /** Client Id */
    public static String getClientId() {
        return clientId;
    }

    public static void setAreaId(String areaIdStr) {
        areaId = areaIdStr;
    }

    /**
     * Returns "1" unless setAreaId has replaced it; ConnectionHelper sends this value as the
     * areaid parameter.
     */
    public static String getAreaId() {
        return areaId;
    }
    /** 
     * Subscriber ID.
     */
    public static String loadSubscriberId(Context context) {
    	if (StringUtil.isEmpty(subscriberId)) {
    		subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    	}
        return subscriberId;
    }

    
    
    /** 
     * productId
     */
    public static void setProductId(String p_productId) {
        productId = p_productId;
    }

    /** 
     * productId
     */
    public static String loadProductId(Context context) {
    	// An explicit setProductId value takes precedence; meta-data is read only while the field
    	// is empty.
    	if (StringUtil.isEmpty(productId)) {
    		productId = AppInfoUtil.getMetaData(context, "woa_key_productid");
    	}
        return productId;
    }

    /** 
     * DeviceId
     */
    public static String getDeviceId() {
        // Returns null until loadDeviceId has filled the cache.
        return deviceId;
    }

    /** 
     * SubscriberId
     */
    public static String getSubscriberId() {
        return subscriberId;
    }
    /**
     * channel id
     * @param p_channelId
     */
    public static void setChannelId(String p_channelId) {
    	channelId = p_channelId;
    }

}
