/*
 * A request task that serves fresh CacheStore entries the same way CachingRequestTask does.
 * Otherwise it requests the url and stores non-empty content, but only when caching is on and
 * noCache is off. With forceNetwork false the request goes through postForm; with it true, through
 * postString. Both branches return the downloader's map as is.
 */
package com.quararex.a.task;

import android.content.Context;
import android.util.Log;

import com.quararex.download.CacheStore;
import com.quararex.download.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 强制更新请求
 */
public final class ForcedRequestTask extends CachedRequestTask {
    protected boolean forceNetwork = false;
    private ForcedRequestTask(Context context, ResultListener listener){
        super(context, listener);
    }

    private static Map emptyResult() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map loadData() {
        if (cacheEnabled && !noCache) {
            final String key = downloader.buildUrl(url);
            final String content = CacheStore.get(key);
            if (content != null && !content.equals("")) {
                // A stored entry must hold a ':' to be read; an entry without one falls through to
                // the network.
                final int idx = content.indexOf(':');
                if (idx != -1) {
                    final Long cacheTime = Long.parseLong(content.substring(0, idx));
                    final String realContent = content.substring(idx + 1);
                    boolean foundExpired = false;
                    // True when the entry is no older than cacheSeconds * 1000 ms. For example,
                    // cacheSeconds 60 accepts entries up to 60000 ms old.
                    if (System.currentTimeMillis() - cacheTime <= this.cacheSeconds * 1000) {
                        foundExpired = true;
                    }
                    if (foundExpired) {
                        final Map ret = new HashMap();
                        ret.put("errcode", 1);
                        ret.put("content", realContent);
                        Log.d("TYLib", "load response from cache success:");
                        Log.d("TYLib", realContent);
                        return ret;
                    }
                }
            }
        }
        if (!this.forceNetwork) {
            final Map response = downloader.postForm(url);
            // A null response is returned as null, and nothing is cached.
            if (response == null) {
                return null;
            }
            // Only non-empty content is stored, so an empty body never replaces a cached entry.
            if (cacheEnabled && !noCache) {
                final String fetched = (String) response.get("content");
                if (fetched != null && !fetched.equals("")) {
                    final String key = downloader.buildUrl(url);
                    if (CacheStore.put(key, fetched)) {
                        Log.d("SNLib", "save response into cache success:");
                        Log.d("SNLib", fetched);
                    }
                }
            }
            return response;
        }
        Map response = downloader.postString(url);
        if (response == null) {
            return null;
        }
        if (cacheEnabled && !noCache) {
            final String fetched = (String) response.get("content");
            if (fetched != null && !fetched.equals("")) {
                final String key = downloader.buildUrl(url);
                if (CacheStore.put(key, fetched)) {
                    Log.d("SNLib", "save response into cache success:");
                    Log.d("SNLib", fetched);
                }
            }
        }
        return response;
    }
}
