/*
 * Builds an upload body that maps each installed non-system app's package name to its version
 * code, then gzips it. Once the server answers, the current time is written to "tj.rc" and success
 * is reported.
 */
package com.quararex.recommend.task2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.StreamTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads the apps installed on the device (package and version, gzipped JSON), once a day.
 */
public final class AppInfoUploadTask extends StreamTask {

	public AppInfoUploadTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 106;
		url = "http://api.recommend.example/api/appinfo";
	}

	/** The data to upload; null when it can't be built. */
	public byte[] getCallback() {
		JSONObject apps = new JSONObject();
		try {
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			for (PackageInfo info : packages)
				if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					apps.put(info.packageName, info.versionCode);
			// Any failure, from the package manager through encoding to compression, returns null.
			return RecommendHelper.gzipCompress(apps.toString().getBytes("utf-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected Map parseContent(String content) {
		// The upload time is written in milliseconds, as text.
		RecommendHelper.writeFile(String.valueOf(System.currentTimeMillis()), "tj.rc");
		Map result = new HashMap();
		// errcode 1 marks success for the callback.
		result.put("errcode", 1);
		return finishResult(result);
	}
}
