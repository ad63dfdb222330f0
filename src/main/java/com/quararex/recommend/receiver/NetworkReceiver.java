/*
 * Passes connectivity broadcasts on to the list page being shown, telling it whether the active
 * network is connected now. Calls to register and unregister must use the same context.
 */
package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.ui.HtmlAppListActivity;

/**
 * Tells the shown list page when the device goes on or off line.
 */
public class NetworkReceiver extends BroadcastReceiver {

	public final void register(Context context) {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public final void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When no list page is showing, the broadcast is dropped. The connected state is read from
		// ConnectionState at this moment, not from the intent.
		if (HtmlAppListActivity.getInstance() != null)
			HtmlAppListActivity.getInstance().notifyNetworkChange(ConnectionState.isConnected());
	}
}
