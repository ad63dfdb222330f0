package com.quararex.woa;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {

	public static String format2(Date date) {
		SimpleDateFormat formater = new SimpleDateFormat("");
		return formater.format(date);
	}

}
