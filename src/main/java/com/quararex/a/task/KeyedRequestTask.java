/*
 * A task whose loadData passes the inherited url and the key set through setKey to
 * downloader.uploadFile, returning that call's map unchanged.
 */
package com.quararex.a.task;

import android.content.Context;

import com.quararex.download.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the url together with a key.
 * 
 */
public final class KeyedRequestTask extends CachedRequestTask {
    protected String key;
    private  KeyedRequestTask(Context context, ResultListener listener){
        super(context, listener);
    }

    /**
     * key stays null until this is called, and loadData passes it along as is.
     */
    private void setKey(String key) {
        this.key = key;
    }

    private static Map emptyResult() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map loadData() {
        final Map ret = new HashMap();
        return downloader.uploadFile(url, key);
    }
}
