/*
 * Receives the repeating alarm broadcast set up by Config, stopping the alarm once a token has
 * been read and otherwise trying the read again.
 */
package com.evtaria.pgadtech.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckAccessToken extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (Config.getConfig().isAccessTokenRecieved()) {
			Config.getConfig().getAlarmamanager().cancel(Config.getConfig().getPendingIntent());			
		} else {
			Config.getConfig().retriveAccessToken();			
		}
	}
}
