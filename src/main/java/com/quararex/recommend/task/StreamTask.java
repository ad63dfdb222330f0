/*
 * A UrlTask that posts the byte array set through setData as a multipart body to its url and, when
 * the errcode is 1, hands the response's content string to parseContent.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class StreamTask extends UrlTask {
	protected byte[] data;
	protected final Map processResult(Map result){
		Map map = finishResult(result);
		int errcode = (Integer) result.get("errcode");
		if(errcode != 1)
			return map;
		
		return parseContent((String) result.get("content"));
	}

	@Override
	protected final Map defaultName(){
		Map params = new HashMap();
		
		return client.postMultipart(url, new ByteArrayInputStream(data));			
	}

	public StreamTask(Context context, ResultCallback callback) {
		super(context, callback);
	}
	
	/**
	 * Must be called before the task runs, since defaultName reads data only when it sends the
	 * request.
	 */
	public final void setData(byte[] data){
		this.data = data;
	}
}
