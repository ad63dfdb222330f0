/*
 * Checks a registration serial off the UI thread. A toast shows first, then doInBackground fetches
 * the first argument as a URL with an HTTP GET. onPostExecute registers the response when
 * RegistrationHelper accepts it and saves it, and otherwise shows a failure alert through
 * DismissListener.
 */
package com.android.dict.util;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.dict.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class VerifySerialTask extends AsyncTask {

	final RegistrationHelper owner;

	/**
	 * 验证注册码是否有效，如果有效将从服务器返回此用户的注册码，否则弹出一个提示，告诉用户注册码无效
	 */
	VerifySerialTask(RegistrationHelper owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// The cast needs the runtime array to be a String[], so callers must pass one explicitly
		// and not a plain Object[].
		return fetchUrl((String[])args); 
	}
	
	
	// HTTP GET request
	private static String fetchUrl(String... url2) {
		String response = "";
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpGet httpget = new HttpGet(url2[0]);
	    try {
	        HttpResponse resp = httpclient.execute(httpget);
	        
	        // The body is returned whatever the HTTP status is. Every caught exception leaves
	        // response as "".
	        response = EntityUtils.toString(resp.getEntity());
	    }
	    catch (ClientProtocolException e) {
	    }catch (IOException e) {
	    }catch (IllegalStateException e) {
	    	// a URL without a host, as the serial payload is, fails here like a protocol failure
	    }
		return response;
	}

	@Override
    protected final void onPreExecute() {
	    super.onPreExecute();
	    Toast.makeText(JniApi.appcontext, R.string.toast_verify_serialcode, Toast.LENGTH_LONG).show();
    }

	@Override
	protected final void onPostExecute(Object arg0) {
		String result = (String)arg0;
		super.onPostExecute(result);
		boolean regCorrect = false;
		  // Only a 17-character response is passed to tryRegister. An empty response from a failed
		  // fetch goes straight to the alert.
		  if(result.length() == 17){
			  regCorrect = RegistrationHelper.tryRegister(result);
			  if (regCorrect) {
				  RegistrationHelper.saveRegCode(result);
			  }
		  }
		if (!regCorrect) {
			// owner.activity is the dialog context, so that activity must still be showing when
			// the task finishes.
			AlertDialog dlgAlert = (new AlertDialog.Builder(owner.activity)).create();
			dlgAlert.setTitle(JniApi.appcontext.getString(R.string.tool_reg_serial_failed));
			dlgAlert.setMessage(JniApi.appcontext.getString(R.string.tool_reg_serial_failed_msg));
			dlgAlert.setButton(JniApi.appcontext.getString(android.R.string.ok),
					new DismissListener(this));
			dlgAlert.show();
		}
	}
}
