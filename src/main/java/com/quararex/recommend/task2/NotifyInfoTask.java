/*
 * Sends this client's request parameters as task type 103. parseContent ignores the answer body
 * and reports errcode 1.
 */
package com.quararex.recommend.task2;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.ContentTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server about this client (its parameters are the request's).
 */
public final class NotifyInfoTask extends ContentTask {

	public NotifyInfoTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 103;
		url = "http://api.recommend.example/api/notifyinfo";
	}

	@Override
	protected Map parseContent(String content) {
		Map result = new HashMap();
		result.put("errcode", 1);
		return finishResult(result);
	}
}
