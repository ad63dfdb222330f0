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
    public BytesRequestTask(Context context, ResultListener listener){
        super(context, listener);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    protected final Map postProcess(Map result) {
        result = finishResult(result);

        // finishResult gives null when loadData returned null
        if (result == null)
            return result;
        final Integer i = (Integer) result.get("errcode");
        if (i.intValue() == 1) {
            result.get("content");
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
