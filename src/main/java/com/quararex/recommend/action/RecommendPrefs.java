/*
 * Reads and writes timestamps and a settings flag in private SharedPreferences, and produces an
 * encrypted form of the configured user id. Timestamps are stored as longs in the "recommend_pref"
 * file, holding the current time in milliseconds. They read back as 0 when the context or key is
 * null or the key is absent, so a caller measuring age against now sees a missing value as very
 * old.
 */
package com.quararex.recommend.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.recommend.config.RecommendConfig;

import java.io.UnsupportedEncodingException;

/**
 * 对SharedPreferences的简单包装
 */
public final class RecommendPrefs {
    private static long getAppListTime(final Context ctx) {
        return getTimestamp(ctx, "l_time_getapplist");
    }

    /**
     * 返回加密后的用户ID，用户ID为空时返回空串
     */
    public static String getEncryptedDeviceId() {
        // Encrypts the UTF-8 bytes of the user id with CipherUtil using a fixed UTF-8 key, then
        // encodes the result. An empty id, or an UnsupportedEncodingException, gives an empty
        // string.
        String strUserId = RecommendConfig.getInstance().userId;
        if (!"".equals(strUserId)) {
            try {
                return CipherUtil.encode(CipherUtil.encrypt(
                        "CIPHER_KEY_PLACEHOLDER".getBytes("utf-8"),
                        strUserId.getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static long getTimestamp(final Context ctx, String key) {
        if (ctx == null || key == null)
            return 0;
        return ctx.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * 是否允许Wifi静默下载
     * 
     * @return true 允许
     */
    public static boolean isWifiDownloadEnabled() {
        Context ctx = RecommendConfig.getInstance().context;
        if (ctx == null)
            return false;
        // Only a stored int of exactly 1 under "b_wifi_download" enables it. A missing key reads
        // as 0, and a null context gives false.
        return ctx.getSharedPreferences("recommend_settings_prefs", Context.MODE_PRIVATE).getInt("b_wifi_download", 0) == 1;
    }

    private static long getUploadActionLogTime(final Context ctx) {
        return getTimestamp(ctx, "l_time_uploadactionlog");
    }

    private static void saveAppListTime(final Context ctx) {
        saveTimestamp(ctx, "l_time_getapplist");
    }

    public static void saveTimestamp(final Context ctx, String key) {
        if (ctx == null || key == null)
            return;
        final Long timestamp = System.currentTimeMillis();
        SharedPreferences.Editor editor = ctx.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE).edit();
        if (timestamp == null) {
            editor.remove(key);
        } else {
            editor.putLong(key, timestamp);
        }
        // commit writes synchronously, so the new timestamp is on disk when this method returns.
        editor.commit();
    }

    private static void saveUploadActionLogTime(final Context ctx) {
        saveTimestamp(ctx, "l_time_uploadactionlog");
    }
}
