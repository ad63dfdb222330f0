/*
 * Timer task that broadcasts a bare "SENT_SMS_ACTION" intent, with no extras, only if the
 * monitor's sent flag is true when it fires.
 */
package com.quararex.woa;

import android.content.Intent;

import java.util.TimerTask;

final class SmsSentTask extends TimerTask {
	final SmsMonitor monitor;

	SmsSentTask(SmsMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		if (monitor.sent) {
			Intent intent = new Intent();
			intent.setAction("SENT_SMS_ACTION");
			monitor.context.sendBroadcast(intent);
		}
	}
}
