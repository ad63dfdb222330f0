package com.android.dict.util;

import android.os.AsyncTask;

import com.android.dict.DictFileNames;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the translation bridge: the request gives an id, the response for that id the translation.
 * The request goes back to its TranslationUtil's finishTranslate.
 */
final class TranslateTask extends AsyncTask<TranslateRequest, Void, TranslateRequest> {

	@Override
	protected TranslateRequest doInBackground(TranslateRequest... requests) {
		TranslateRequest request = requests[0];
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(DictFileNames.TRANS_REQUEST_URL);
			List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
			form.add(new BasicNameValuePair("from", request.sourceLang));
			form.add(new BasicNameValuePair("to", request.destLang));
			form.add(new BasicNameValuePair("text", request.word));
			form.add(new BasicNameValuePair("tkey", request.tkey));
			post.setEntity(new UrlEncodedFormEntity(form, "utf-8"));
			String id = new JSONObject(EntityUtils.toString(client.execute(post).getEntity())).getString("id");
			HttpGet get = new HttpGet(DictFileNames.TRANS_RESPONSE_URL + "?id=" + URLEncoder.encode(id, "utf-8"));
			request.translation = new JSONObject(EntityUtils.toString(client.execute(get).getEntity(), "utf-8"))
					.getString("translation");
		} catch (IOException e) {
			request.translation = null;
		} catch (JSONException e) {
			request.translation = null;
		}
		return request;
	}

	@Override
	protected void onPostExecute(TranslateRequest request) {
		request.owner.finishTranslate(request);
	}
}
