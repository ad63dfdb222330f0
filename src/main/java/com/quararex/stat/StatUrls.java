/*
 * Holds the collector endpoints as package-visible constants, one per report kind, which
 * postToServer picks by api name. Each ends with "?" so a query string can follow. The private
 * getters return the same strings, and the start and mobile getters share one endpoint.
 */
package com.quararex.stat;

public final class StatUrls {

	static final String START_URL = "http://collector.example/stat/mobile.php?";
	
	static final String ERROR_URL = "http://collector.example/stat/error.php?";
	
	static final String EVENT_URL = "http://collector.example/stat/event.php?";
	
	static final String PACKAGE_URL = "http://collector.example/stat/package.php?";
	
	private static String getStartUrl() {
		return "http://collector.example/stat/mobile.php?";
	}
	
	private static String getMobileUrl() {
		return "http://collector.example/stat/mobile.php?";
	}
	
	private static String getEventUrl() {
		return "http://collector.example/stat/event.php?";
	}
	
	private static String getErrorUrl() {
		return "http://collector.example/stat/error.php?";
	}
	
	private static String getPackageUrl() {
		return "http://collector.example/stat/package.php?";
	}
}
