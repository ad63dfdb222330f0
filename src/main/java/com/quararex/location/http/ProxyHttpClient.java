package com.quararex.location.http;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The HTTP client of the location requests: pooled connections and a user agent; a proxy
 * is set on its parameters by the caller.
 */
@SuppressWarnings("deprecation")
public final class ProxyHttpClient extends DefaultHttpClient {

	private ProxyHttpClient(SchemeRegistry schemes) {
		super(new ThreadSafeClientConnManager(new BasicHttpParams(), schemes), null);
	}

	public static ProxyHttpClient create(String userAgent) {
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ProxyHttpClient client = new ProxyHttpClient(schemes);
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
