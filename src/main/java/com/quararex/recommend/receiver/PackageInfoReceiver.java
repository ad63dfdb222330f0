/*
 * Keeps at most one registered receiver, in a static field, for package install and removal
 * broadcasts. It answers each one by asking RecommendManager to recheck the installed apps.
 */
package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quararex.recommend.RecommendManager;

/**
 * Reports the recommended apps that were installed or removed, while a list screen is shown.
 */
public class PackageInfoReceiver extends BroadcastReceiver {
	private static PackageInfoReceiver receiver = null;

	public static void register(Context context) {
		// A second register is ignored, so only one receiver ever gets the broadcasts.
		if (receiver != null)
			return;
		receiver = new PackageInfoReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so a filter without this scheme would
		// match none of them.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}

	public static void unregister(Context context) {
		if (receiver == null)
			return;
		context.unregisterReceiver(receiver);
		// Cleared so that the next register creates a fresh receiver.
		receiver = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		RecommendManager.checkInstalledAppChanges();
	}
}
