/*
 * Sends form POST requests through one shared Apache HttpClient, which is held in a static field
 * and built the first time getInstance is called. postFormData may rewrite the URL host using one
 * of two flat triple tables, chosen by hostSet, then adds headers and a UTF-8 form body. It passes
 * the request to requestBytes, which runs execute and reads the body, unzipping it when the
 * response declares gzip. execute closes expired connections first and replaces the client after
 * an IOException or NullPointerException. createClient applies the proxy that resolveProxy derives
 * from the active network, and resolveProxy records that network's name in apnName as a side
 * effect.
 */
package com.quararex.location.http;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
	private static HttpRequester instance = null;
	/**
	 * Static and reassigned by execute after a failure, so code must read this field each time
	 * instead of keeping its own reference to the client.
	 */
	private static ProxyHttpClient httpClient;
	private static String apnName = "cmnet"; // current network name, set while resolving the proxy

	/**
	 * Host mapping in use:
	 * 0: none
	 * 1: prodHosts
	 * 2: testHosts
	 */
	private static int hostSet = 0;

	/**
	 * Triples of host to replace, address to connect to and value of the "Host" header.
	 */
	private static String[] prodHosts = {
		"api.service.example",		"203.0.113.10:8011",		"api3.backend.example",
		"api2.service.example",		"203.0.113.10:8011",		"api3.backend.example",

		"img1.media.example",		"203.0.113.10:8011",		"img1.media.example",
		"img2.media.example",		"203.0.113.10:8011",		"img2.media.example",
		"img3.media.example",		"203.0.113.10:8011",		"img3.media.example",
		"img4.media.example",		"203.0.113.10:8011",		"img4.media.example",

		"gfx1.media.example",		"203.0.113.10:8011",		"gfx1.media.example",
		"gfx2.media.example",		"203.0.113.10:8011",		"gfx2.media.example",
		
		"web.backend.example",		"203.0.113.10:8011",		"web.backend.example",
	};

	/**
	 * Triples of host to replace, address to connect to and value of the "Host" header.
	 */
	private static String[] testHosts = {
		"api.service.example",		"203.0.113.10:8012",		"api2.qa.backend.example",
		"api2.service.example",		"203.0.113.10:8012",		"api3.qa.backend.example",

		"img1.qa.media.example",	"203.0.113.10:8012",		"img1.qa.media.example",
		"img2.qa.media.example",	"203.0.113.10:8012",		"img2.qa.media.example",
		"img3.qa.media.example",	"203.0.113.10:8012",		"img3.qa.media.example",
		"img4.qa.media.example",	"203.0.113.10:8012",		"img4.qa.media.example",

		"gfx1.qa.media.example",	"203.0.113.10:8012",		"gfx1.qa.media.example",
		"gfx2.qa.media.example",	"203.0.113.10:8012",		"gfx2.qa.media.example",
	};

	/**
	 * Kept so execute can rebuild the client after a failure. Because getInstance ignores the
	 * context on later calls, this is always the context from the first call.
	 */
	private static Context appContext;

	private HttpRequester(final Context context) {
		appContext = context;
		httpClient = createClient(context);
	}

	/**
	 * Gets the instance of the requester.
	 * 
	 * @param context Application context
	 * @return an instance of {@link HttpRequester}
	 */
	public static synchronized HttpRequester getInstance(final Context context) {
		// The method is synchronized, so two threads arriving at the same time cannot each build
		// an instance and a client.
		if (instance == null) {
			instance = new HttpRequester(context);
		}
		return instance;
	}

	/**
	 * Executes the request on the current {@link #httpClient}; after a failure the client is recreated.
	 *
	 * @param request the request to execute
	 * @return {@link HttpResponse} object, or null if the client failed with a NullPointerException
	 */
	private HttpResponse execute(final HttpRequestBase request) throws IOException {
		HttpResponse response = null;
		try {
			// Pooled connections past their expiry are dropped before every request, so they are
			// not reused for this one.
			httpClient.getConnectionManager().closeExpiredConnections();
			// createClient sets this flag back to true. A recovery block therefore skips the
			// rebuild when another failing call has already replaced the client since the flag was
			// last cleared.
			clientFresh = false;
			response = httpClient.execute(request);
		} catch (final IOException ex) {
			// Aborting releases the connection held by the failed request before the client itself
			// is closed.
			request.abort();
			synchronized (this) {
				if (!clientFresh) {
					httpClient.close();
					httpClient = createClient(appContext);
				}
			}

			// The IOException still reaches the caller after the rebuild. The caller's next
			// request runs on the new client.
			throw ex;
		} catch(final NullPointerException npe) {
			request.abort();
			synchronized (this) {
				if (!clientFresh) {
					httpClient.close();
					httpClient = createClient(appContext);
				}
			}
		}

		return response;
	}

	/**
	 * Shared by all instances and threads. It is true only between createClient and the next
	 * execute call.
	 */
	private static boolean clientFresh = false;

	/**
	 * Creates a client for the HTTP-Requests.
	 *
	 * @param context Application context
	 * @return {@link ProxyHttpClient} object
	 */
	private static final ProxyHttpClient createClient(final Context context) {
		final ProxyHttpClient client = ProxyHttpClient.create("Mozilla/5.0 AppleWebKit/530.17(KHTML,like Gecko) Version/4.0 Mobile Safari/530.17");

		clientFresh = true;
		// The network state is read only when the client is built. A later network change is
		// picked up only after execute rebuilds the client.
		final HttpHost proxy = resolveProxy(context);
		if (proxy != null) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return client;
	}

	/**
	 * Executes the request and returns the response body.
	 * 
	 * @param request the request to execute
	 * @return the body of a 200 response, otherwise null
	 * @throws IOException 
	 */
	private byte[] requestBytes(final HttpRequestBase request) throws IOException {
		HttpResponse response = null;
		// One 4096-byte buffer serves whichever read loop runs. Bodies are copied in chunks of at
		// most this size.
		final byte[] buffer = new byte[4096];
		byte[] resultBuf = null;

		response = execute(request);

		if (response != null) {
			// Only status 200 produces bytes. Every other status consumes its body so the
			// connection can be reused, and the method then returns null.
			switch (response.getStatusLine().getStatusCode()) {
			case 200:
				final HttpEntity respEntity = response.getEntity();
				InputStream is = respEntity.getContent();
				if(is != null){
					final Header contentEncoding = respEntity.getContentEncoding();
					if(contentEncoding != null){
						final String value = contentEncoding.getValue();
						if(value != null) {
							// Matches any encoding value containing "gzip", such as "gzip" or
							// "x-gzip". Any other encoding is returned as raw bytes.
							if(value.contains("gzip"))
							{
								is = new GZIPInputStream(is);
							}
						}
					}                        
				}
				// Both branches copy the whole stream into memory. The gzip branch yields the
				// decompressed bytes; the other branch yields the bytes as received.
				if (is instanceof GZIPInputStream) {
					final GZIPInputStream tmpGis = (GZIPInputStream) is;
					final ByteArrayOutputStream os = new ByteArrayOutputStream();
					int n;
					while ((n = tmpGis.read(buffer, 0, buffer.length)) != -1) {
						os.write(buffer, 0, n);
					}
					resultBuf = os.toByteArray();
					os.close();
					tmpGis.close();
				} else {
					final DataInputStream tmpIS = new DataInputStream(is);
					final ByteArrayOutputStream os = new ByteArrayOutputStream();
					int n;
					while ((n = tmpIS.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
					resultBuf = os.toByteArray();
					os.close();
					tmpIS.close();
				}
				break;
			case 400:
				// reads the error body
				EntityUtils.toString(response.getEntity());
				break;
			case 401:
				response.getEntity().consumeContent();
				break;
			case 404:
				response.getEntity().consumeContent();
				break;
			case 500:
				response.getEntity().consumeContent();
				break;
			default:
				response.getEntity().consumeContent();
				break;
			}
		}
		return resultBuf;
	}

	/**
	 * Returns a proxy only for the wap-style mobile APNs matched below and null in every other
	 * case. It also records the network name in apnName.
	 */
	private static HttpHost resolveProxy(final Context context) {
		HttpHost ret = null;
		try
		{
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
				final String type = activeNetworkInfo.getTypeName();
				final String extraInfo = activeNetworkInfo.getExtraInfo();
				if (type.equalsIgnoreCase("MOBILE")) {
					// apnName first takes the raw extra info, and the branches below may overwrite
					// it with a shorter name.
					if(extraInfo == null)
						apnName = "unknown";
					else
						apnName = extraInfo;
					if (extraInfo != null) {
						if (extraInfo.toLowerCase().startsWith("cmwap") || extraInfo.toLowerCase().startsWith("uniwap") || extraInfo.toLowerCase().startsWith("3gwap")) {
							ret = new HttpHost("10.0.0.172", 80);
						}else if(extraInfo.startsWith("#777")){
							final Uri uri=Uri.parse("content://telephony/carriers/preferapn");
							final ContentResolver resolver=context.getContentResolver();
							final Cursor c= resolver.query(uri,null,null,null,null);
							if (c.getCount() > 0) {
								c.moveToFirst();
								final String user=c.getString(c.getColumnIndex("user"));
								if (user != null && !user.equals("")) {
									// "ctwap" and "ctnet" are matched case-sensitively, while
									// "wap" and "card" are matched after lowercasing. Only the two
									// wap cases set a proxy; ctnet and card only set the name.
									if (user.startsWith("ctwap")) {
										apnName = "ctwap";
										ret = new HttpHost("10.0.0.200", 80);
									} else if (user.toLowerCase().startsWith("wap")) {						 
										apnName = "1x_wap";
										ret = new HttpHost("10.0.0.200", 80);
									} else if (user.startsWith("ctnet")) {
										apnName = "ctnet";
									} else if (user.toLowerCase().startsWith("card")) {
										apnName = "1x_net";
									}
								}
							}
						}
					}
				}else if(type.equalsIgnoreCase("WIFI") || type.equalsIgnoreCase("WI FI"))
				{
					apnName = "wifi";
				}
			}
		} catch (final Exception e) {
			apnName = "unknown";
		}
		return ret;
	}

	/**
	 * Performs an HTTP-Post-Data call to the specified URL.
	 * 
	 * @param requestURL requestURL for the HTTP-Post call.
	 * @param postParams post params.
	 * @param isUsingGzip whether use GZIP. if true, add "Accept-Encoding: gzip" header.
	 * @return return json raw string, or empty string if the response has no body.
	 * @throws IOException 
	 */
	public final String postFormData(String requestURL, final List postParams, final boolean isUsingGzip) throws IOException {
		// Index of the Host header value in the chosen table, or -1 when no host in the table
		// matched.
		int hostPort = -1;
		if(hostSet == 1) {
			// Each entry spans three slots. For example, entry i=1 uses host at index 3, address
			// at 4 and header value at 5, so hostPort becomes 5. The first match in table order
			// wins, and replace swaps every occurrence of that host in the URL.
			final int numHostMaps = prodHosts.length / 3;
			for(int i=0; i < numHostMaps; i++) {
				if(requestURL.contains(prodHosts[i*3])) {
					requestURL = requestURL.replace(prodHosts[i*3], prodHosts[i*3 + 1]);
					hostPort = i*3 + 2;
					break;
				}
			}
		} else if(hostSet == 2) {
			final int numHostMaps = testHosts.length / 3;
			for(int i=0; i < numHostMaps; i++) {
				if(requestURL.contains(testHosts[i*3])) {
					requestURL = requestURL.replace(testHosts[i*3], testHosts[i*3 + 1]);
					hostPort = i*3 + 2;
					break;
				}
			}
		}
		final HttpPost request = new HttpPost(requestURL);
		// Any match gives an index of at least 2, so hostPort > 0 holds exactly when a host was
		// replaced.
		if(hostSet == 1 && hostPort > 0) {
			request.addHeader("Host", prodHosts[hostPort]);
		} else if(hostSet == 2 && hostPort > 0) {
			request.addHeader("Host", testHosts[hostPort]);
		}
		// This only asks the server for gzip. Whether the body is unzipped depends on the response
		// header, which requestBytes checks.
		if (isUsingGzip) {
			request.addHeader("Accept-Encoding", "gzip");
		}

		// With null or empty params the POST is sent without a body.
		if (postParams != null && postParams.size() > 0) {
			// 明确指定为 UTF-8编码
			final HttpEntity entity = new UrlEncodedFormEntity(postParams, "UTF-8");
			request.setEntity(entity);
		}
		// A non-200 status or a swallowed NullPointerException both give null here. Null and an
		// empty body both return "".
		final byte[] jsonByte = requestBytes(request);
		String json = "";
		if (jsonByte != null && jsonByte.length > 0) {
			// The body is decoded as UTF-8 whatever charset the response declares.
			json = new String(jsonByte, "UTF-8");
		}
		return json;
	}
}
