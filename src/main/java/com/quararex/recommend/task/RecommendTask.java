package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.request.DownloadListener;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads the file behind the task url into the save path.
 */
public class RecommendTask extends ContentTask implements DownloadListener{
	protected String savePath = "";
	protected String fileName = "";
	protected Boolean useCache = true;

	protected final Map runTask(Object... params) {
		Map result = null;

		if (params.length != 2 || (params[0] != null && !Bundle.class.isInstance(params[0]))) {
			// invalid params
			result = new HashMap();
			result.put("errcode", 102);
			result = processResult(result);
			return result;
		}

		if (params[1] != null && Integer.class.isInstance(params[1]))
			timeout = (Integer) params[1];

		client = new HttpRequester(context);
		client.setListener(this);

		this.params = (Bundle) params[0];
		if (this.params == null)
			this.params = new Bundle();
		Iterator it = this.params.keySet().iterator();
		do {
			if (!it.hasNext())
				break;
			String key = (String) it.next();
			client.addParam(key, this.params.getString(key));
		} while (true);

		Log.d("Rmd2.2h fix1", "Begin doTask");

		result = processResult(doWork(params));

		return result;
	}

	public RecommendTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 1;
	}

	@Override
	protected Map processResult(Map result) {
		if (result == null)
			return null;

		Integer errcode = (Integer) result.get("errcode");
		if (errcode == null) {
			fillError(200, result);
			return result;
		}

		if (errcode != 1
				&& errcode != 110) {
			fillError(errcode, result);
			return result;
		}

		String path = (String) result.get("path");
		if (path == null) {
			fillError(201, result);
			return result;
		}

		result.put("tasktype", taskType);
		fillError(errcode, result);
		result.put("path", path);

		return result;
	}

	@Override
	protected Map doWork(Object[] params) {
		int index = url.lastIndexOf('/');
		if (index != -1) {
			fileName = url.substring(index + 1);
		} else {
			index = url.lastIndexOf('\\');
			if (index != -1) {
				fileName = url.substring(index + 1);
			}
		}
		client.setCancelSignal(this);
		return client.download(context, url, savePath, fileName, useCache);
	}

	@Override
	public void onTotalLength(long totalLength) {
	}

	@Override
	public void onUrl(String url) {
	}

	@Override
	public void onError(int errorCode) {

	}

	@Override
	public void onRangeNotSatisfiable(long length, String mimeType) {
	}

	@Override
	public void onResume(long resumePosition) {
	}

	@Override
	public void onProgress(long finished) {
	}

	@Override
	public void onFinished(String path) {
	}

	public final void disableCache() {
		this.useCache = false;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	protected Object doInBackground(Object[] params) {
		return runTask(params);
	}
}
