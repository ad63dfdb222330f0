/*
 * Starts a ReportTask for a single record. sendReport passes false and skips a null context or
 * record, while sendReportNow passes true and runs even with null arguments.
 */
package com.quararex.woa;

import android.content.Context;

public final class ReportLauncher {
	
	public static void sendReport(Context context, ReportRecord rr) {
		if(context != null && rr != null) {
			ReportTask task = new ReportTask(context, false);
			task.execute(new ReportRecord[] { rr });
		}
	}
	
	public static void sendReportNow(Context context, ReportRecord rr) {
		ReportTask task = new ReportTask(context, true);
		task.execute(new ReportRecord[] { rr });
	}

}
