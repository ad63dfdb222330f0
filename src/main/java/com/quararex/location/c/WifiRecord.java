package com.quararex.location.c;

/**
 * An access point of a WiFi scan.
 */
public class WifiRecord {
	public String bssid = "";
	public String ssid = "";
	public String level = "-";
	public String frequency = "";
}
