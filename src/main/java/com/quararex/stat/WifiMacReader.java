/*
 * Returns the Wi-Fi MAC address from the system WifiManager, which is fetched once and kept in a
 * static field; null comes back when the manager or its connection info is missing.
 */
package com.quararex.stat;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiMacReader 
{	
	private static WifiManager wifiManager = null;
	
	public static String getWifiMacAddress(Context context)
	{
		if( null == wifiManager )
		{
			wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}
		
		if( null != wifiManager ) 
		{
			WifiInfo info = wifiManager.getConnectionInfo();
			
			if( null != info ) 
			{
				return info.getMacAddress(); 
			} 
		}
		
		return null;
	}
}
