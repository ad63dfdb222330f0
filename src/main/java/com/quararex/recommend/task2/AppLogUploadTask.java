/*
 * Sends the StatLogger records as gzipped JSON and remembers how many it took. When the server
 * answers, exactly that many are dropped from the front and the upload time is stamped, so records
 * logged during the upload stay for the next one.
 */
package com.quararex.recommend.task2;

import android.content.Context;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.stat.StatLogger;
import com.quararex.recommend.task.StreamTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Uploads the SDK's usage log (gzipped JSON) and drops what was sent.
 */
public final class AppLogUploadTask extends StreamTask {
	/**
	 * The number of records in the body last built; it is 0 until getCallback builds one.
	 */
	private int sent;

	public AppLogUploadTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 107;
		url = "http://api.recommend.example/api/actionlog";
	}

	/** The records to upload; null when there are none. */
	public byte[] getCallback() {
		try {
			JSONArray records = StatLogger.getRecords(context);
			if (records.length() == 0)
				return null;
			// Counted before compressing, so removeRecords drops only what this body carries, even
			// if more records arrive before the answer.
			sent = records.length();
			return RecommendHelper.gzipCompress(records.toString().getBytes("utf-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected Map parseContent(String content) {
		StatLogger.removeRecords(context, sent);
		RecommendPrefs.saveTimestamp(context, "l_time_uploadactionlog");
		Map result = new HashMap();
		result.put("errcode", 1);
		return finishResult(result);
	}
}
