package com.quararex.location.c;

import java.util.ArrayList;

/**
 * What the device knows of where it is: its position ("-" when unknown), the serving cell, the
 * cells and access points around it, and the provider of the position (1 GPS, 2 network).
 */
public class LocationInfo {
	public String latitude = "-";
	public String longitude = "-";
	public String altitude = "-";
	public String speed = "-";
	public String accuracy = "-";
	public int provider = 0;
	/** True when the position is unknown. */
	public boolean unavailable = true;
	public CellInfo cell = null;
	public ArrayList cellList = new ArrayList();
	public ArrayList wifiList = new ArrayList();
}
