/*
 * A task whose loadData passes the inherited url and the payload set through setPayload to
 * downloader.postBytes, returning that call's map unchanged.
 */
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

    /**
     * Must be called before the task runs, because loadData reads payload at that point.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    private static Map emptyResult() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map loadData() {
        final Map ret = new HashMap();
        return downloader.postBytes(this.url, this.payload);
    }
}
