package com.quararex.recommend.task2;

import android.content.Context;

import com.quararex.recommend.task.ContentTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an app's install or uninstall (the request's parameters say which).
 */
public final class ReportTask extends ContentTask {

	public ReportTask(Context context) {
		super(context, null);
		taskType = 105;
		url = "http://api.recommend.example/api/report";
	}

	@Override
	protected Map parseContent(String content) {
		Map result = new HashMap();
		result.put("errcode", 1);
		return finishResult(result);
	}
}
