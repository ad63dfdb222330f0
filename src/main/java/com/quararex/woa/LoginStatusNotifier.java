/*
 * Broadcasts a login status with action "woa_login_status". Then, 2000 ms later, a
 * ResendStatusTask rebroadcasts the last stored status on "woa_app_status". updateStatus stores
 * the command and data that the resend reads. Until updateStatus has run, a resend carries command
 * -1 and null data.
 */
package com.quararex.woa;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Timer;
import java.util.TimerTask;

public final class LoginStatusNotifier {
	Context context;
	boolean broadcastEnabled = true;
	int lastCommand = -1;
	String lastData = null;
	private TimerTask resendTask = new ResendStatusTask(this);

	public LoginStatusNotifier(Context context) {
		this.context = context;
		// The receiver listens on the same action the resend uses, so it also receives the delayed
		// broadcast.
		context.registerReceiver(new LoginStatusReceiver(this, this), new IntentFilter("woa_app_status"));
	}

	public final void sendStatus(int command, String data) {
		// A failure while sending is swallowed, and in that case no resend gets scheduled.
		try {
			Intent intent = new Intent();
			intent.putExtra("key_command", command);
			intent.putExtra("key_data", data);
			intent.setAction("woa_login_status");
			context.sendBroadcast(intent);
			Logger.logDebug("woa_app_status", "command:" + command + " ;data:" + data);
			// Each call starts a fresh Timer, whose own thread runs the resend.
			Timer timer = new Timer();
			// a TimerTask runs once, so each send schedules a new one
			resendTask = new ResendStatusTask(this);
			timer.schedule(resendTask, 2000);
		} catch (Exception e) {
		}
	}

	public final void updateStatus(int command, String data) {
		Logger.logDebug("woa_app_status", "command : " + command);
		lastCommand = command;
		lastData = data;
	}
}
