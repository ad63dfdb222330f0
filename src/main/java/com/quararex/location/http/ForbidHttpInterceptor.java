/*
 * Request interceptor that aborts the outgoing request with a RuntimeException while
 * HttpHelper.forbidHttp holds true; null or false lets it pass.
 */
package com.quararex.location.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class ForbidHttpInterceptor implements HttpRequestInterceptor {
	@Override
	public final void process(HttpRequest request, HttpContext context) {
		if (HttpHelper.forbidHttp.get() != null && (Boolean) HttpHelper.forbidHttp.get()) {
			throw new RuntimeException("This thread forbids HTTP requests");
		}
	}
}
