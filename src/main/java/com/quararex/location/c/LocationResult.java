package com.quararex.location.c;

/**
 * A position that the location server worked out.
 */
public class LocationResult {
	public double latitude;
	public double longitude;
	public float accuracy;
	public String address = "";
}
