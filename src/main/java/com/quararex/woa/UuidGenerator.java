/*
 * Builds 32-character-style ids from a prefix, a time part and an id part, padded or cut to length
 * 32. One variant uses the formatted current date and the cached app id; the other uses the stored
 * id, capped at 16 characters, and the epoch milliseconds.
 */
package com.quararex.woa;

import android.content.Context;

import java.util.Date;

public final class UuidGenerator {
    public static String generateUuid() {
        StringBuilder b = new StringBuilder();
        b.append("And");
        b.append(DateFormatter.formatDate(new Date()));
        try {
            // getAppId only returns what is cached, so the id part depends on AppConfig having
            // been loaded or set earlier.
            b.append(AppConfig.getAppId());
        } catch (Exception e) {
            Logger.logError("E", "uuid error", e);
        }

        String t = b.toString();
        // A short string gets PadUtil.pad of the shortfall appended. A long one keeps only its
        // last 32 characters: for a 40-character string t_len is -8 and substring(8) drops the
        // first 8.
        int t_len = 32 - t.length();
        if (t_len >= 0) {
            t += PadUtil.pad(t_len);
        } else {
            t = t.substring(-1 * t_len);
        }

        return t.toString();
    }

    public static String generateUuid(Context context) {
        StringBuilder b = new StringBuilder();
        b.append("A");
        try {
            String c = StorageUtil.getStoredId(context);
            if (c == null) {
                c = "";
            }
            // At most the first 16 characters of the stored id are used, and a null stored id
            // contributes nothing.
            b.append(c.length() > 16 ? c.substring(0, 16) : c);
        } catch (Exception e) {
            Logger.logError("E", "uuid error", e);
        }
        b.append(System.currentTimeMillis());

        String t = b.toString();
        int t_len = 32 - t.length();
        if (t_len >= 0) {
            t += PadUtil.pad(t_len);
        } else {
            t = t.substring(-1 * t_len);
        }

        return t.toString();
    }
}
