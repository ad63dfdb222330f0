/*
 * Input stream wrapper whose skip keeps asking the wrapped stream until the full count is skipped;
 * FileUtils wraps image streams with it before decoding.
 */
package com.android.dict.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream
{

    public SkipFullyInputStream(InputStream inputstream)
    {
        super(inputstream);
    }

    // 反复跳过，直到达到请求的字节数或底层流不再前进
    @Override
    public final long skip(long byteCount)
        throws IOException
    {
        long total;
        long skipped;
        // For example, asking for 1000 when the stream skips 400 and then 600 returns 1000.
        for (total = 0L; total < byteCount; total += skipped)
        {
            skipped = in.skip(byteCount - total);
            if (skipped == 0L)
                break;
        }

        return total;
    }

}
