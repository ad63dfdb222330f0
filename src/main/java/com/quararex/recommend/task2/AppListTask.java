/*
 * Fetches the app list and parses its "AppList" array into RecommendItems, which are handed to
 * RecommendManager. It also keeps the raw answer under recommend_html5_prefs and stamps the fetch
 * time. parseAppInfo and parseAppList are static and need only JSON and a context.
 */
package com.quararex.recommend.task2;

import android.content.Context;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.ContentTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the recommended apps and keeps them as the SDK's app list.
 */
public final class AppListTask extends ContentTask {

	public AppListTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 101;
		url = "https://api.recommend.example/api/applist";
	}

	@Override
	protected Map parseContent(String content) {
		Map result = new HashMap();
		try {
			// Only malformed JSON throws here. A missing "AppList" gives an empty list and still
			// counts as success.
			RecommendItemList list = parseAppList(new JSONObject(content), context);
			RecommendManager.saveAppList(context, list);
			// The raw text is saved only after the parsed list, so a failed parse leaves both
			// unchanged.
			PreferenceUtils.putString(context, "recommend_html5_prefs", "s_list_data", content);
			// The timestamp is stored only when the parse succeeds.
			RecommendPrefs.saveTimestamp(context, "l_time_getapplist");
			result.put("errcode", 1);
		} catch (JSONException e) {
			// 106 reports an answer that isn't valid JSON.
			result.put("errcode", 106);
		}
		return finishResult(result);
	}

	/** One app of the server's answer; null without an id. */
	public static RecommendItem parseAppInfo(JSONObject json) {
		// An entry that isn't an object, or whose appid is empty, gives null and is skipped by
		// parseAppList.
		if (json == null || json.optString("appid").length() == 0)
			return null;
		RecommendItem item = new RecommendItem();
		item.appId = json.optString("appid");
		item.packageName = json.optString("pkgname");
		// The opt getters give 0 or "" for missing fields instead of throwing.
		item.versionCode = json.optInt("versioncode");
		item.label = json.optString("name");
		item.description = json.optString("desc");
		item.category = json.optString("category");
		item.iconUrl = json.optString("iconurl");
		item.downloadUrl = json.optString("downurl");
		item.version = json.optString("versionname");
		item.lastUpdated = json.optLong("updatetime");
		item.rank = json.optInt("sortno");
		return item;
	}

	/** The apps of the answer's "AppList", with their install state on this device. */
	public static RecommendItemList parseAppList(JSONObject json, Context context) {
		RecommendItemList list = new RecommendItemList();
		JSONArray apps = json.optJSONArray("AppList");
		for (int i = 0; apps != null && i < apps.length(); i++) {
			RecommendItem item = parseAppInfo(apps.optJSONObject(i));
			if (item != null) {
				// Reads the app's state on this device before the item goes into the list.
				item.loadPriority(context);
				list.addOrUpdate(item);
			}
		}
		return list;
	}
}
