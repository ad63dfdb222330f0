/*
 * Timer task that, when it fires, rebroadcasts the notifier's last stored command and data on
 * "woa_app_status", but only if broadcastEnabled is true at that moment. It reads the notifier's
 * fields at fire time, not the values that were given to sendStatus.
 */
package com.quararex.woa;

import android.content.Intent;

import java.util.TimerTask;

final class ResendStatusTask extends TimerTask {
	final LoginStatusNotifier notifier;

	ResendStatusTask(LoginStatusNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void run() {
		Logger.logDebug("woa_app_status", "isSendBroadcast : " + notifier.broadcastEnabled + " sendBroadcast : " + notifier.lastData);
		if (notifier.broadcastEnabled) {
			Intent intent = new Intent();
			intent.setAction("woa_app_status");
			intent.putExtra("key_command", notifier.lastCommand);
			intent.putExtra("key_data", notifier.lastData);
			notifier.context.sendBroadcast(intent);
			Logger.logDebug("woa_app_status", "command : " + notifier.lastCommand + " sendBroadcast : " + notifier.lastData);
		}
	}
}
