/*
 * Converts between text and Date values using SimpleDateFormat, building a new formatter on every
 * call instead of sharing one instance.
 */
package com.quararex.recommend.file;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期相关的工具函数。
 *
 */
public final class DateUtils {
    
    /**
     * Input must match the exact pattern yyyy-MM-dd HH:mm:ss. A null input returns null. Text that
     * fails to parse also returns null, after its stack trace is printed.
     */
    public static Date parseDate(String expire){
    	if(expire != null){
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date d = null;
			try {
				d = simpleDateFormat.parse(expire);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return d;
    	}        
        return null;
    }
    

    public static Date toDate(long time){
        return new Date(time);
    }


    /**
     * 格式化日期时间
     * 
     * @param date
     *            要打印的日期时间
     * @param format
     *            要使用的格式，例如yyyy年MM月dd日 hh点:mm分:ss秒
     * @return 打印格式后的日期时间；如果date为null，则返回null
     */
    public static String formatDate(final Date date, final String format) {
        String result;
        if (date == null) {
            result = null;
        } else {
            // A null or empty format falls back to the default pattern, in which hh is the 12-hour
            // clock.
            result = format;
            if (result == null || "".equals(result)) {
                result = "yyyy年MM月dd日 hh点:mm分:ss秒";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(result);
            result = sdf.format(date);
        }
        return result;
    }
}
