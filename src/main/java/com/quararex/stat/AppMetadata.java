/*
 * Looks up string values stored under fixed keys in the application's manifest meta-data bundle.
 * Both public getters go through readMetaData, which fetches the ApplicationInfo through the
 * PackageManager on first use and keeps it in a static field shared by every later lookup. A key
 * that is absent, or a failed lookup, yields null.
 */
package com.quararex.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取用户在配置文件里注册的元数据信息. <br/>
 * <br/>
 * 注意: 目前该版本只提供APPLICATION_KEY和APPLICATION_CHANNEL,如有其他需求，可在manifest.xml文件中在[meta-data]标签里注册，名称自定.
 */
public final class AppMetadata {

	private static final String CHANNEL_META_KEY = "APPLICATION_CHANNEL";
	private static final String APP_KEY_META_KEY = "APPLICATION_KEY";
    /**
     * Set by the first successful load; if loading failed it stays null and the next call tries
     * again.
     */
    private static ApplicationInfo applicationInfo = null;
    
    public static String getChannel(Context context) {
        
        return readMetaData(context,CHANNEL_META_KEY);
    }
    
	private static String readMetaData(Context context,String KEY) {
        if (applicationInfo == null) {
            applicationInfo = loadApplicationInfo(context);
        }
        
		if (applicationInfo != null) {
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null && metaData.containsKey(KEY)) {
				// toString turns a numeric meta-data value, such as an integer channel, into its
				// text form.
				Object value = metaData.get(KEY);
				return value.toString();
			}
		}	
		
		return null;
	}
	
	public static String getApplicationKey(Context context) {   

        return readMetaData(context,APP_KEY_META_KEY);
	}
	
	private static ApplicationInfo loadApplicationInfo(Context context){
		ApplicationInfo appInfo = null;
		try {
		    appInfo = context.getPackageManager().getApplicationInfo(
		    		context.getPackageName(), 
		    		PackageManager.GET_META_DATA);
		} catch (final PackageManager.NameNotFoundException nextExc) {
		    nextExc.printStackTrace();
		} catch (Exception exc) {
		    exc.printStackTrace();
		}		
		return appInfo;
	}
}
