package com.quararex.location.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpProtocolParams;

/**
 * The HTTP client of the location requests: pooled connections and a user agent; a proxy
 * is set on its parameters by the caller.
 */
@SuppressWarnings("deprecation")
public final class ProxyHttpClient extends DefaultHttpClient {

	private ProxyHttpClient() {
		super(new PoolingClientConnectionManager());
	}

	public static ProxyHttpClient create(String userAgent) {
		ProxyHttpClient client = new ProxyHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
