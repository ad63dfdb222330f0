/*
 * Sends form-encoded POST requests and returns the server's reply only in one case. postParams
 * builds a fresh client for each call with 5-second connect and read timeouts, and shuts its
 * connection manager down in finally whatever the outcome.
 */
package com.quararex.stat;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 与服务端通信(post请求) 
 * 连接超时5秒， 读取超时5秒
 * 
 */
public final class HttpManager {
	
	String TAG = "HttpManager===";
	
	StatUrls helper = null;
	
	public HttpManager()
	{
		helper = new StatUrls();
	}
	
	public final String postParams(String url, List postData)
	{
		HttpPost request = null;
		String responseStr = null;	
		
		try {			
			request = new HttpPost(url);		
			// postData must hold NameValuePair items; they are URL-encoded as UTF-8.
			request.setEntity(new UrlEncodedFormEntity(postData,"UTF-8"));
			
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			try {
				Log.i(TAG,"Begin execute...");
			    HttpResponse response = httpclient.execute(request);
			    int httpStatus = response.getStatusLine().getStatusCode();
			    if (httpStatus == HttpStatus.SC_OK)  {  
			    	responseStr = EntityUtils.toString(response.getEntity());			    	
			    	Log.i(TAG,"Response:"+responseStr);
			    	// A 200 body is kept only when it exactly equals EMPTY_RESPONSE; any other
			    	// body, a non-200 status or an I/O error makes the method return null.
			    	if (responseStr.compareTo(ServiceConstants.EMPTY_RESPONSE) != 0) {
			    		responseStr = null;
			    	} 
			    } else {
			    	Log.i(TAG,"statusCode != HttpStatus.SC_O");
			    	// abort releases the request without reading the body of a non-200 reply.
			    	request.abort();
			    }   			    
			} catch (IOException e) {
			    e.printStackTrace();
			} finally {	
			    httpclient.getConnectionManager().shutdown();
			}					
		} catch (IOException e){
			e.printStackTrace();
		}
		return responseStr;
	}
	

}
