/*
 * On any broadcast it receives, clears every entry in the private ALARM_REGISTER preferences, then
 * starts CrazyTazerActivity.
 */
package com.velmetro.crazytazer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences settings = context.getSharedPreferences("ALARM_REGISTER", Context.MODE_PRIVATE);
		settings.edit().clear().commit();
		
		Intent i = new Intent(context, CrazyTazerActivity.class);
		// The receiver's context is not an activity, so starting one from it needs a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
