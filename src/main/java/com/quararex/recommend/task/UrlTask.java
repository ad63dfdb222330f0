/*
 * Base for HTTP tasks with a url. doWork copies the Bundle argument's entries as request params
 * and any headers Bundle as headers onto the shared HttpRequester, then calls the defaultName hook
 * that subclasses override to send the request. parseContent is the hook for turning a response
 * body into a result map; both hooks return null here. Cancelling stops the client before
 * cancelling the AsyncTask.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;

import java.util.Iterator;
import java.util.Map;

public class UrlTask extends RequestTask {
	protected String url = "";
	protected HttpRequester client = null;
	protected Bundle headers = null;
	protected Bundle params = null;
	protected boolean forceRefresh = false;
	protected long cacheDuration = 24L * 3600L;
	protected boolean ignoreCache = false;
	protected String charset = "UTF-8";
	
	public UrlTask(Context context,	ResultCallback callback) {
		super(context, callback);
		
		client = new HttpRequester(context);
		// url still holds its initial value here, so call newTaskId after setUrl to get an id for
		// the real url.
		taskId = url.hashCode(); 
	}
	
	@Override
	protected Map doWork(Object[] params){
		this.params = (Bundle) params[0];
		if (this.params == null)
			this.params = new Bundle();
		Iterator it = this.params.keySet().iterator();
		do {
			if (!it.hasNext()) {
				break;
			}
			String key = (String) it.next();
			// Non-string Bundle values come through as null.
			client.addParam(key, this.params.getString(key));
		} while (true);
		
		if (headers != null){
			it = headers.keySet().iterator();
			do {
				if (!it.hasNext()) {
					break;
				}
				String key = (String) it.next();
				client.addHeader(key, headers.getString(key));
			} while (true);			
		}
			
		// The map from this hook is what runTask passes to processResult.
		return defaultName();
	}

	@Override
	public void cancelTask() {
		client.cancel();
		super.cancelTask();
	}
	
	@Override
	public final long newTaskId(){
		// Equal urls give equal ids, unlike the random id in RequestTask.
		taskId = Math.abs(url.hashCode());
		
		return taskId;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	protected Map defaultName() {
		return null;
	}
	
	protected Map parseContent(String content) {
		return null;
	}
}
