/*
 * Reads an entire text stream into a String, decoding it with the charset the caller names.
 */
package com.quararex.recommend.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

/**
 * 流相关的工具类
 */
public final class StreamUtils {

    /**
     * 读出文本流中所有数据。 
     * 
     * @param is
     *            要读取的文本流
     * @param encoding
     *            流的文字编码
     * @return 流中所有文本。如果读取失败，则是空字符串。
     */
    public static String readStream(final InputStream is, final String encoding) {
        // The result stays empty when is is null or when decoding or reading fails, so an empty
        // result cannot tell a failure from an empty stream.
        String result = "";
        if (is != null) {
            try {
                InputStreamReader isr = new InputStreamReader(is, encoding);
                BufferedReader reader = new BufferedReader(isr);
                StringWriter sw = new StringWriter();
                // Reads in chunks of up to 1024 chars. read returns -1 only at end of stream, and
                // n can be smaller than the buffer, which is why only n chars are written each
                // time.
                char[] buf = new char[1024];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    sw.write(buf, 0, n);
                }
                // 释放流
                is.close();
                result = sw.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    
}
