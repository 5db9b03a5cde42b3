/*
 * Fans each connectivity broadcast out to the listeners in a static list that every receiver
 * instance shares.
 */
package com.evtaria.pgadtech.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On each connectivity broadcast, tells every listener the active network (null when offline).
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

	/**
	 * Copy-on-write, so a listener can be added while onReceive iterates, without a
	 * ConcurrentModificationException. Duplicates are kept, and nothing removes entries.
	 */
	private static final List<NetworkStateChangeListener> listeners = new CopyOnWriteArrayList<NetworkStateChangeListener>();

	public static void addListener(NetworkStateChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read fresh on every broadcast instead of taken from the intent's extras.
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		for (NetworkStateChangeListener listener : listeners) {
			listener.conectivityStateChanged(networkInfo);
		}
	}
}
