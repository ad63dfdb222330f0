/*
 * Formats a Date with a SimpleDateFormat that is built anew on each call.
 */
package com.quararex.woa;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {

	public static String formatDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("");
		return formatter.format(date);
	}

}
