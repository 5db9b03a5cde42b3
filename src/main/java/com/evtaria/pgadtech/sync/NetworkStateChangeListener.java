/*
 * Receives the NetworkInfo of a connectivity change; SyncTaskQueue registers one to restart the
 * sync service.
 */
package com.evtaria.pgadtech.sync;

import android.net.NetworkInfo;

public interface NetworkStateChangeListener {

	public void conectivityStateChanged(NetworkInfo networkInfo);
	
}
