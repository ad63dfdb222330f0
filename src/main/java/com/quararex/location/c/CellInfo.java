package com.quararex.location.c;

/**
 * A cell the phone sees: GSM (type 1: lac, cellId) or CDMA (systemId, networkId, baseStationId),
 * with its signal level.
 */
public class CellInfo {
	public int type = 1;
	public String mcc = "";
	public String mnc = "";
	public String lac = "";
	public String cellId = "";
	public String systemId = "";
	public String networkId = "";
	public String baseStationId = "";
	public String signal = "-";
}
