package com.quararex.recommend.file;

/**
 * 字符串相关的工具类
 */
public final class StringUtils {

    /**
     * 判断字符串是否是null或是空字符串
     * 
     * @param s
     *            要判断的字符串
     * @return 如果输入给定串是{@code null}或空串，则返回{@code true}；否则返回{@code false}
     */
    public static boolean isNullOrEmpty(final String s) {
        // Whitespace-only strings count as non-empty.
        return (s == null) || (s.equals(""));
    }
}
