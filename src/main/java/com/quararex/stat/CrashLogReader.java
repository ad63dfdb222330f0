/*
 * Captures the AndroidRuntime error lines of the device log through a logcat shell command, strips
 * leading lines that start with "---", then clears the log, returning the text or null when
 * reading fails.
 */
package com.quararex.stat;

/**
 * 用户读取日志  
 *
 */
public final class CrashLogReader {
	
	
	public static String readCrashLog(){
		String log = null;		
		try {
			 log = FileUtil.readStream(Runtime.getRuntime().exec(
	                    "logcat -d -v time -s AndroidRuntime:E").getInputStream());
	        
	        while (log.startsWith("---")) {
	            if (log.indexOf('\n') != -1) {
	                log = log.substring(log.indexOf('\n') + 1);
	            }
	        }
	                
	        //读取后清空log
	        Runtime.getRuntime().exec("logcat -c");
		}catch(Exception e){			
		}
		return log;
	}

}
