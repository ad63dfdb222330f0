package com.android.dict.util;

import android.os.AsyncTask;

import com.android.dict.DictVersions;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Base of the helpers that fetch from the dictionary's servers; holds the task that fetches speech.
 */
public abstract class BaseUtil {

	/**
	 * Fetches the speech of a text from the SpeechUtil's TTS address and plays it, then closes the
	 * SpeechUtil's progress dialog.
	 */
	class SpeechTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... texts) {
			SpeechUtil owner = (SpeechUtil) BaseUtil.this;
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(String.format(owner.URL_TTS_N,
						URLEncoder.encode(texts[0], "utf-8"))));
				if (response.getStatusLine().getStatusCode() != 200)
					return null;
				return EntityUtils.toByteArray(response.getEntity());
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(byte[] audio) {
			SpeechUtil owner = (SpeechUtil) BaseUtil.this;
			if (owner.mProgressDialog != null)
				owner.mProgressDialog.dismiss();
			if (audio != null)
				DictVersions.playMp3Bytes(audio);
		}
	}
}
