/*
 * Holds the log tag and priority level read by LogRequestInterceptor.
 */
package com.quararex.location.http;

final class LogConfig {

	String tag;
	int level;
}
