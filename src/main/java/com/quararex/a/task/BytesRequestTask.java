package com.quararex.a.task;

import android.content.Context;

import com.quararex.download.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a byte payload to the url.
 * 
 */
public final class BytesRequestTask extends CachedRequestTask {
    protected byte[] payload;
    private BytesRequestTask(Context context, ResultListener listener){
        super(context, listener);
    }

    private void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    protected final Map postProcess(Map result) {
        result = finishResult(result);

        // Throws NullPointerException when the downloader returned null, since finishResult then
        // returns null.
        final Integer i = (Integer) result.get("errcode");
        if (i.intValue() == 1) {
            result.get("content");
            // On success the result is dropped and null is returned.
            result = null;
        }
        return result;
    }

    private static Map emptyResult() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map loadData() {
        final Map ret = new HashMap();
        // The payload is sent as set; null is passed through when setPayload was never called.
        return cacheStore.postBytes(this.url, this.payload);
    }
}
