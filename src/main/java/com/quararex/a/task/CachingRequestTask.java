/*
 * Serves a request from a local cache when a fresh copy exists, and otherwise fetches it and
 * stores the body. Cache entries are keyed by the built URL and hold the save time in
 * milliseconds, a colon, then the body. postProcess passes a successful body to
 * buildSuccessResult, which subclasses override. The cache is read only when cacheEnabled is set
 * and noCache is not, but it is written whenever cacheEnabled is set.
 */
package com.quararex.a.task;

import android.content.Context;
import android.util.Log;

import com.quararex.download.CacheStore;
import com.quararex.download.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 带缓存功能的Http请求任务 <br/>
 * 作用:采取网络请求的缓存,以URL为索引
 */
public class CachingRequestTask extends CachedRequestTask {
    public CachingRequestTask(Context context, ResultListener listener){
        super(context, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Map postProcess(Map result) {
        result = finishResult(result);
        if (result == null) {
            return null;
        }
        final Integer errcode = (Integer) result.get("errcode");
        // Results whose errcode is not 1 are returned unchanged, so only successes reach
        // buildSuccessResult.
        if (errcode == 1) {
            // On success the subclass builds its result from the response content.
            return buildSuccessResult((String) result.get("content"));
        }
        return result;
    }

    /**
     * 被继承:网络后续处理
     * 
     * @param content 网络返回的内容
     * @return 处理结果集
     */
    protected Map buildSuccessResult(String content) {
        // This default gives null, so a success becomes a null result unless a subclass overrides
        // this method.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Map loadData() {
        if (cacheEnabled && !noCache) {
            final String key = downloader.buildUrl(url);
            final String content = CacheStore.get(key);
            if (content != null && !content.equals("")) {
                final int idx = content.indexOf(':');
                if (idx != -1) {
                    // The text before the first colon is the save time, and the rest is the body,
                    // colons included; for example, "1000:a:b" gives time 1000 and body "a:b".
                    final Long cacheTime = Long.parseLong(content.substring(0, idx));
                    final String realContent = content.substring(idx + 1);
                    boolean foundExpired = false;
                    // The entry counts as a hit when its age is within cacheSeconds; for example,
                    // saved at 1000, now 50000, cacheSeconds 60 gives age 49000 ≤ 60000, so the
                    // cached body is used.
                    if (System.currentTimeMillis() - cacheTime <= this.cacheSeconds * 1000) {
                        foundExpired = true;
                    }
                    if (foundExpired) {
                        // The entry is shaped like a network success so that postProcess handles
                        // it the same way.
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
        final Map response = downloader.get(this.url);
        if (cacheEnabled && response != null) {
            final String fetched = (String) response.get("content");
            // Only non-empty bodies are stored, each prefixed with the current time so that a
            // later loadData can judge its age.
            if (fetched != null && !fetched.equals("")) {
                String currentTime = String.valueOf(System.currentTimeMillis());
                final String key = downloader.buildUrl(url);
                if (CacheStore.put(key, currentTime + ":" + fetched)) {
                    Log.d("TYLib", "save response into cache success:");
                    Log.d("TYLib", fetched);
                }
            }
        }
        return response;
    }
}
