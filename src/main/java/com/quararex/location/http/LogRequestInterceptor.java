/*
 * Logs each outgoing HttpUriRequest through android.util.Log, using the tag and level from the
 * owning HttpHelper's logConfig. The config is read on every request, so changing or clearing it
 * takes effect at once. Nothing is logged when it is null or the level is not loggable for that
 * tag.
 */
package com.quararex.location.http;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class LogRequestInterceptor implements HttpRequestInterceptor {

	private LogRequestInterceptor(HttpHelper helper) {
		super();
		owner = helper;
	}

	// the byte parameter only tells this overload apart
	LogRequestInterceptor(HttpHelper helper, byte unused) {
		this(helper);
	}

	@Override
	public final void process(HttpRequest request, HttpContext context) {
		LogConfig config = owner.logConfig;
		if (config != null && Log.isLoggable(config.tag, config.level) && request instanceof HttpUriRequest) {
			String msg = HttpHelper.describeRequest((HttpUriRequest) request);
			Log.println(config.level, config.tag, msg);
		}
	}

	final HttpHelper owner;
}
