/*
 * Fetches the "AppNames" array and joins the names with "|". The result is stored under
 * s_apppkg_names in recommend_pref, and the fetch time is stamped on success.
 */
package com.quararex.recommend.task2;

import android.content.Context;

import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.ContentTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the package names whose installs the requests report, kept "|"-separated.
 */
public final class AppNameListTask extends ContentTask {

	public AppNameListTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 102;
		url = "http://api.recommend.example/api/appnames";
	}

	@Override
	protected Map parseContent(String content) {
		Map result = new HashMap();
		try {
			// A missing "AppNames" throws, so nothing is stored or stamped.
			JSONArray names = new JSONObject(content).getJSONArray("AppNames");
			StringBuilder joined = new StringBuilder();
			for (int i = 0; i < names.length(); i++)
				joined.append(i == 0 ? "" : "|").append(names.getString(i));
			PreferenceUtils.putString(context, "recommend_pref", "s_apppkg_names", joined.toString());
			RecommendPrefs.saveTimestamp(context, "l_time_getappname");
			result.put("errcode", 1);
		} catch (JSONException e) {
			// 106 reports an answer that couldn't be parsed.
			result.put("errcode", 106);
		}
		return finishResult(result);
	}
}
