/*
 * Static helpers that format the current time or a given Date, turn epoch milliseconds into a
 * Date, and parse strings into dates. A null or empty pattern falls back to a default, and a null
 * date input gives null. Each call creates its own SimpleDateFormat, so no formatter instance is
 * shared between callers.
 */
package com.quararex.a.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utils for date operations.
 */
public final class DateUtils {
    /**
     * Get formatted current time.
     *
     * @param pattern time format pattern string
     * @return formatted time expression following the pattern
     */
    private static String formatNow(String pattern) {
        if (pattern == null || "".equals(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date());
    }

    private static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        if (pattern == null || "".equals(pattern)) {
            // This default uses hh, a 12-hour field with no AM/PM marker, so 14:05 prints its hour
            // as 02. The other defaults use 24-hour HH.
            pattern = "yyyy年MM月dd日 hh点:mm分:ss秒";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    private static Date dateFromMillis(long millis) {
        return new Date(millis);
    }

    private static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        if (pattern == null || "".equals(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date result = null;
        try {
            // Text that cannot be parsed leaves result null after the stack trace is printed.
            result = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
