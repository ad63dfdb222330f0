/*
 * A UrlTask that sends a GET to its url with the configured charset and, when the result's errcode
 * is 1, passes its content string to parseContent to build the returned map; other codes return
 * the error-filled map.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;

import java.util.Map;

public class ContentTask extends UrlTask {
	protected Map processResult(Map result){
		Map map = finishResult(result);
		
		if (map == null)
			return null;
		
		// finishResult always stores an Integer errcode (200 when none was present), so this cast
		// has a value to read.
		int errcode = (Integer) map.get("errcode");
		if (errcode != 1)
			return map;
		
		return parseContent((String) map.get("content"));
	}
	
	@Override
	protected final Map defaultName(){
		client.setCharset(charset);
		return client.get(url);			
	}

	public ContentTask(Context context, ResultCallback callback) {
		super(context, callback);
	}

}
