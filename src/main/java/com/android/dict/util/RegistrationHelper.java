/*
 * Handles registration and the trial period. A machine code is derived from a CRC32 of the device
 * ID or Wi-Fi MAC, and JniApi.verifyRegCode checks a registration code against it. Results are
 * cached in static fields shared by all instances and persisted in the default SharedPreferences
 * under the tool_* keys and LastSuccessInfo. submitSerial sends zero-led serials to
 * VerifySerialTask with an encoded device payload and checks other codes locally. First-run time
 * starts the 15-day trial. Every static method needs JniApi.appcontext set first.
 */
package com.android.dict.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.dict.R;

import java.util.Calendar;
import java.util.zip.CRC32;

public final class RegistrationHelper
{
    public static final String KEY_FIRST_RUN = "tool_firstrun";
    public static final String KEY_REG_CODE = "tool_regcode";
    public static final String KEY_SERIAL_CODE = "tool_serialcode";
    /**
     * Holds the machine code that last verified successfully. An empty value means none has
     * verified in this process yet.
     */
    private static String cachedRegCode = "";
    private static boolean regChecked = false;
    private static boolean registered = false;
    private static final int TRIAL_DAYS = 15;
    public Activity activity = null;

    public RegistrationHelper(Activity activity)
    {
        this.activity = activity;
    }

    private static String buildMachineCode(boolean prefix)
    {
        // The empty-string prefix makes a null device ID hash as the text "null" instead of
        // throwing.
        String macDeviceId = computeMachineCode("" + ((TelephonyManager)JniApi.appcontext.getSystemService("phone")).getDeviceId());
        return (prefix ? new StringBuilder(String.valueOf(JniApi.appcontext.getString(R.string.tool_reg_machinecode_prefix))).append(macDeviceId).toString() : macDeviceId);
    }

    public static boolean isRegistered()
    {
        // Installs under this specific package name count as registered without any check.
        if(JniApi.appcontext.getPackageName().equals("com.quararex.ciku"))
            return true;
        if(regChecked == false)
            registered = tryRegister(PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext).getString("tool_regcode", ""));
        return registered;
    }

    /**
     * Returns true only when the prompt dialog is shown. On the very first call it records the
     * current time as first run and shows nothing.
     */
    public static boolean showTrialPromptIfExpired(Activity activity)
    {
    	boolean showPrompt = true;
    	if(!isRegistered())
    	{
    		Calendar today = Calendar.getInstance();
    		long todayTs = today.getTimeInMillis();
    		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext);
    		long lastest = sharedPreferences.getLong(KEY_FIRST_RUN, 0);
    		if(lastest == 0)
    		{
    			showPrompt = false;
    			SharedPreferences.Editor editor = sharedPreferences.edit();
    			editor.putLong(KEY_FIRST_RUN, todayTs);
    			editor.commit();
    		}
    		else
    		{
    			today.add(Calendar.DATE,-TRIAL_DAYS);
    			long tms_15 = today.getTimeInMillis();
    			// There is no prompt while the stored first run lies in the future or within the
    			// last 15 days. Example: a first run 20 days ago is earlier than the 15-days-ago
    			// cutoff, so the prompt appears.
    			if(todayTs<=lastest || tms_15<=lastest)
    		    	showPrompt = false;
    		}
    		
    		if(showPrompt)
    		{
	            AlertDialog alter = new AlertDialog.Builder(activity).create();
	            alter.setTitle(activity.getString(R.string.alert_reg));
	            alter.setMessage(activity.getString(R.string.alert_reg_msg));
	            alter.setButton(activity.getString(android.R.string.ok), new OpenPrefsListener(activity));
	            alter.show();
	            return true;
    		}
    	}
		return false;
    }

    /**
     * Tries three codes in turn: the device-ID machine code, then the Wi-Fi MAC code (the app name
     * if there is no MAC), then the last code that succeeded. On a match from the first two it
     * caches that machine code and stores it under LastSuccessInfo. It does not save the
     * registration code itself.
     */
    public static boolean tryRegister(String regcode)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext);
        boolean hasRegister = false;
        if(regcode!=null && regcode!="")
        {
            String t_regcode = buildMachineCode(false);
        	hasRegister = JniApi.verifyRegCode(t_regcode, regcode);
        	if (hasRegister == false)
            {
            	WifiManager wifiManager = (WifiManager) JniApi.appcontext.getSystemService(Context.WIFI_SERVICE);
            	WifiInfo info = wifiManager.getConnectionInfo();
        		String mac = info.getMacAddress();
        		if(null==mac || mac.length() == 0)
        			mac = JniApi.appcontext.getString(R.string.app_name);
        		t_regcode = computeMachineCode(mac);
        		hasRegister = JniApi.verifyRegCode(t_regcode, regcode);
            }
            if(hasRegister)
            {
                cachedRegCode = t_regcode;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LastSuccessInfo", t_regcode);
                editor.commit();
            } 
            else
                hasRegister = JniApi.verifyRegCode(sharedPreferences.getString("LastSuccessInfo", ""), regcode);
        }
        return hasRegister;
    }

    public static String getStoredRegCode()
    {
        return PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext).getString(KEY_REG_CODE, "");
    }

    /**
     * Returns a machine code, not the registration code. It uses the cache first, then verifies
     * the stored code to fill the cache, and as a last resort returns the unprefixed device-ID
     * code.
     */
    public static String getRegCode()
    {
        if (cachedRegCode == "")
        {
            String regCode = getStoredRegCode();
            tryRegister(regCode);
            if (cachedRegCode == "")
                return buildMachineCode(false);
        }
        return cachedRegCode;
    }


    /*由CRC32计算机器码*/
    private static String computeMachineCode(String macDeviceId)
    {
    	// Example: a CRC of 3523407757 yields "3407757". A value below one million has fewer than
    	// seven digits, and substring then throws StringIndexOutOfBoundsException.
    	byte[] macDeviceIdBytes = macDeviceId.getBytes();
    	CRC32 crc32 = new CRC32();
    	crc32.update(macDeviceIdBytes);
    	String flag = JniApi.appcontext.getString(R.string.tool_reg_machinecode_prefix);
    	
    	Long customizeVersion = crc32.getValue();
    	// Three prefix values each add their own fixed offset before truncation. Any other prefix
    	// leaves the CRC unchanged.
    	if (flag == "F")
    		customizeVersion = customizeVersion + 5684254L;
    	else if (flag == "G")
    		customizeVersion = customizeVersion + 2198131L;
    	else if (flag == "K")
    		customizeVersion = customizeVersion + 3204123L;
    	/*取最后7位*/
    	return customizeVersion.toString().substring(customizeVersion.toString().length() - 7);
    }
    
    /*get机器码字符串*/
    public static String getMachineInfo()
    {
        // Joins the title resource and the prefixed device-ID machine code for display.
        return JniApi.appcontext.getString(R.string.tool_reg_machinecode_title) + buildMachineCode(true);
    }

    public void submitSerial(String serial)
    {
        // Normalizes the serial: " o12…" becomes "O12…" and then "012…", so a leading letter O is
        // read as zero.
        serial = serial.trim().toUpperCase();
        if (serial.startsWith("O"))
            serial = "0" + serial.substring(1);
        // Zero-led serials are verified by VerifySerialTask using the encoded payload. Any other
        // serial is verified locally and saved only if it passes.
        if (serial.startsWith("0"))
            new VerifySerialTask(this).execute(new String[] { buildSerialPayload(serial) });
        else if (tryRegister(serial))
            saveRegCode(serial);
    }

    private static String getStoredSerial()
    {
        return PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext).getString(KEY_SERIAL_CODE, "");
    }

    private static String buildSerialPayload(String serial)
    {
        String payload = "";
        // Only a 23-character zero-led serial produces a payload. Otherwise the empty string is
        // returned and still passed on. The serial is stored before the payload is built.
        if ((serial != null) && (serial.length() == 23) && (serial.startsWith("0")))
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext).edit();
            editor.putString("tool_serialcode", serial);
            editor.commit();
            TelephonyManager manager = (TelephonyManager)JniApi.appcontext.getSystemService("phone");

            String deviceId = "" + manager.getDeviceId();
            String simSerial = "" + manager.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(JniApi.appcontext.getContentResolver(), "android_id");
            WifiManager wifiManager = (WifiManager) JniApi.appcontext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String mac = info.getMacAddress();
            if(null==mac || mac.length() == 0)
            	mac = "no";
            // Joins the prefixed machine code, the serial and the device identifiers into a fixed
            // template, then PayloadEncoder encodes the bytes.
            byte[] tmp = String.format("%s@%s@@PCS_AND_%s¿@BOS_SIM_%s¿@VDO_na¿@HDD_AndId_%s¿@MAC_Wifi_%s_¿", new Object[] { buildMachineCode(true), serial, deviceId, simSerial, androidId, mac }).getBytes();
            payload = payload + PayloadEncoder.encode(tmp);
        }
        return payload;
    }

    /**
     * Marks this process registered and persists the code. It then passes the current machine code
     * and the new code to JniApi.resetCustomizeRegInfo.
     */
    static void saveRegCode(String regCode)
    {
        registered = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext).edit();
        editor.putString("tool_regcode", regCode);
        editor.commit();
        JniApi.resetCustomizeRegInfo(getRegCode(), regCode, JniApi.ptr_Customize());
    }

    /*由Wifi MAC地址计算机器码，无MAC时用应用名*/
    private static String buildMacMachineCode()
    {
        // Uses the same MAC-or-app-name derivation as the second step of tryRegister.
        WifiManager wifiManager = (WifiManager) JniApi.appcontext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String mac = info.getMacAddress();
        if(null==mac || mac.length() == 0)
            mac = JniApi.appcontext.getString(R.string.app_name);
        return computeMachineCode(mac);
    }

    /**
     * Returns true only when the stored first run is more than 15 days back. The first call
     * records the current time and returns false, and a future first-run time also returns false.
     */
    private static boolean isTrialExpired()
    {
        boolean expired = false;
        Calendar today = Calendar.getInstance();
        today.getTimeInMillis();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext);
        long lastest = sharedPreferences.getLong(KEY_FIRST_RUN, 0);
        if(lastest == 0)
        {
            long todayTs = today.getTimeInMillis();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(KEY_FIRST_RUN, todayTs);
            editor.commit();
        }
        else
        {
            today.add(Calendar.DATE,-TRIAL_DAYS);
            if(today.getTimeInMillis() > lastest)
                expired = true;
        }
        return expired;
    }

}
