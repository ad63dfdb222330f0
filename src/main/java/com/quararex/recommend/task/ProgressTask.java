/*
 * A RecommendTask variant that tracks progress as a percentage of the reported total length. Its
 * onTotalLength and onProgress replace the parent's versions, so the queue entry and notification
 * are not updated from them. It sets taskType 1 and reads a device key when constructed.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.model.net.ConnectionState;

public class ProgressTask extends RecommendTask {
	protected long totalBytes = 0L;
	protected int percent = 0;
	protected String deviceKey;

	public ProgressTask(Context context, ResultCallback callback) {
		super(context, callback);
		taskType = 1;
		deviceKey = ConnectionState.getDeviceKey();
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onTotalLength(long totalLength) {
		totalBytes = totalLength;
		// Negative lengths are clamped to 0, which makes onProgress skip the percentage step.
		if (totalBytes < 0L) {
			totalBytes = 0L;
		}
	}

	@Override
	public void onResume(long resumePosition) {
	}

	@Override
	public void onFinished(String path) {
		if (path != null) {
			percent = 100;
		}
	}

	@Override
	public void onProgress(long finished) {
		// Published before the total check, so updates go out even when no percentage can be
		// computed.
		publishProgress(finished);

		// total length unknown, no percentage to compute
		if (totalBytes <= 0L) {
			return;
		}

		// Multiplies before dividing in long arithmetic to keep precision: 512 of 2048 bytes gives
		// 100 * 512 / 2048 = 25.
		int progress = (int) (100L * finished / totalBytes);
		if (progress == percent) {
			return;
		}
		percent = progress;
	}
}
