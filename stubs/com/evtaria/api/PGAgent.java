// Stand-in for the Evtaria core agent (analytics and sign-in service, not served): logEvent writes to the log, init signs in and stores an access token where the PGAdtech SDK reads it.
package com.evtaria.api;

import android.content.Context;
import android.util.Log;

import com.evtaria.pgadtech.config.Constants;

import java.util.UUID;

public class PGAgent {

	/**
	 * Signs the app in: a fresh access token, kept in the preferences the SDK polls.
	 */
	public static void init(Context context, String apiKey) {
		String token = UUID.randomUUID().toString().replace("-", "");
		context.getSharedPreferences(Constants.PG_CORE_ACCESS_TOKEN, Context.MODE_PRIVATE).edit()
				.putString(Constants.ACCESS_TOKEN_KEY, token).commit();
		Log.i("PGAgent", "Signed in with API key " + apiKey);
	}

	public static void logEvent(String event) {
		Log.i("PGAgent", event);
	}
}
