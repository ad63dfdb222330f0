/*
 * Holds event and report codes as decimal strings, plus a few text constants. Each field is public
 * static and not final, so any code can reassign it at runtime, and every later reader sees the
 * new value.
 */
package com.quararex.woa;

public final class EventCodes {
	/**
	 * Most names mirror their values, for example code25 holds "25"; unknownLabel, platformName
	 * and headerUpdateTimestampKey carry plain text instead of a number.
	 */
	public static String code1 = "1", code2 = "2", code3 = "3",
			code4 = "4", code5 = "5", code6 = "6", code9 = "9", code8 = "8",
			code9b = "9", code10 = "10", code11 = "11", code12 = "12",
			code13 = "13", code14 = "14", code15 = "15", code16 = "16",
			code17 = "17", code18 = "18", code19 = "19", code20 = "20",
			code21 = "21", code22 = "22", code23 = "23", code24 = "24",
			code68 = "68", code25 = "25", code26 = "26", code27 = "27",
			code28 = "28", code29 = "29", code30 = "30", code31 = "31",
			code32 = "32", code33 = "33", code34 = "34", code35 = "35",
			code36 = "36", code37 = "37", code38 = "38", code39 = "39",
			code40 = "40", code41 = "41", code42 = "42", code43 = "43",
			code44 = "44", code45 = "45", code46 = "46", code47 = "47",
			code48 = "48", code49 = "49", code50 = "50", code51 = "51",
			code52 = "52", code53 = "53", code54 = "54", code55 = "55",
			code56 = "56", code57 = "57", code58 = "58", code59 = "59",
			code60 = "60", code61 = "61", code66 = "66", code67 = "67",
			unknownLabel = "Unknown", platformName = "Android",
			headerUpdateTimestampKey = "header_update_timestamp";
}
