package com.quararex.recommend.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 加强的SharedPreference操作类
 */
public final class PreferenceUtils {
    /**
     * 根据SharedPreferences名称，取得对应的字符串值
     * 
     * @param context 应用程序的上下文
     * @param name SharedPreferences的名称
     * @param key 保存项目的名称
     * @return 成功时返回对应值，失败时返回""
     */
    public static String getString(final Context context, final String name,
            final String key) {
        String sp = "";
        // Any null argument skips storage access and yields "", the same as a missing key.
        if (context != null && name != null && key != null) {
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                    .getString(key, "");
        }
        return sp;
    }

    /**
     * 根据SharedPreferences名称，写入对应的SharedPreferences对象
     * 
     * @param context 应用程序的上下文
     * @param name SharedPreferences的名称
     * @param key 保存项目的名称
     * @param value 要保存的值
     * @return 成功时返回true，失败时返回false
     */
    public static boolean putString(final Context context, final String name,
            final String key, final String value) {
        boolean ok = false;
        if (context != null && name != null && key != null) {
            final SharedPreferences.Editor editor = context.getSharedPreferences(name,
                    Context.MODE_PRIVATE).edit();
            // A null value deletes the key rather than storing null.
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
            // commit() writes synchronously and reports success; returns false without writing
            // when context, name or key is null.
            ok = editor.commit();
        }
        return ok;
    }

    /**
     * 根据SharedPreferences名称，写入对应的SharedPreferences对象
     * 
     * @param context 应用程序的上下文
     * @param name SharedPreferences的名称
     * @param key 保存项目的名称
     * @param value 要保存的值
     * @return 成功时返回true，失败时返回false
     */
    public static boolean putInt(final Context context, final String name,
            final String key, final Integer value) {
        boolean ok = false;
        if (context != null && name != null && key != null) {
            final SharedPreferences.Editor editor = context.getSharedPreferences(name,
                    Context.MODE_PRIVATE).edit();
            // A null Integer removes the key, so a later read sees its default.
            if (value == null) {
                editor.remove(key);
            } else {
                // Unboxed only after the null check, avoiding a NullPointerException.
                editor.putInt(key, value.intValue());
            }
            ok = editor.commit();
        }
        return ok;
    }
	
}
