/*
 * Computes MD5 hex digests of strings and files and compares a string's digest against an expected
 * value. md5 gives lowercase hex, while fileMd5 goes through toHexString and gives uppercase hex.
 * md5Matches compares strings exactly, so an uppercase expected value never matches.
 */
package com.quararex.recommend.file;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Utils {
    public static String md5(String string) {
        MessageDigest md = null;
        // getBytes uses the platform's default charset, so non-ASCII input can hash differently on
        // devices with different default charsets.
        byte[] hash = string.getBytes();
        try {
            md = MessageDigest.getInstance("MD5");
        } catch(Exception e) {
            // If the MD5 algorithm is unavailable, the input is returned unchanged instead of a
            // digest.
            return string;
        }

        md.reset();
        md.update(hash);
        byte[] digest = md.digest();

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Each byte gets two lowercase hex digits. For example, 0x0A is below 0x10, so a 0 is
            // added before a, giving 0a. The 16 digest bytes give 32 characters.
            if ((digest[i] & 0xFF) < 0x10) {
                result.append("0");
            }
            result.append(Long.toString(digest[i] & 0xFF, 16));

        }
        return result.toString();

    }

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The high nibble comes first, so the byte 0x3C gives the characters 3 and C.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    private static boolean md5Matches(String text, String md5) {
        return md5(text).equals(md5);
    }

    private static String fileMd5(String path) {
        String md5Text = null;
        MessageDigest md5 = null;
        try {
            InputStream fis;
            fis = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            int length = -1;
            md5 = MessageDigest.getInstance("MD5");
            while ((length = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, length);
            }
            fis.close();
            md5Text = toHexString(md5.digest());
        } catch (Exception e) {
            // Any failure, such as a missing file, prints a message and gives null.
            System.out.println("error");
            md5Text = null;
        }
        return md5Text;
    }

}
