package com.quararex.location.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The HTTP client of the location requests: pooled connections, a user agent and timeouts; a proxy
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
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
		return client;
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
