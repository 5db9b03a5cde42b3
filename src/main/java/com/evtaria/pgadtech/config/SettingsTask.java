/*
 * Fetches ad settings on a new thread and gives the data of a successful response to Config, which
 * parses it into the shared Settings before the success callback runs. A null or unsuccessful
 * response is recorded through ExceptionLogger and reported as a failure. A thrown exception goes
 * straight to the failure callback. Config.retriveSettings queues and runs this task once an
 * access token is read.
 */
package com.evtaria.pgadtech.config;

import com.evtaria.pgadtech.sync.SyncTask;
import com.evtaria.pgadtech.sync.http.AdtechHttpClient;
import com.evtaria.pgadtech.sync.http.Response;
import com.evtaria.pgadtech.utils.ExceptionLogger;
import com.evtaria.pgadtech.utils.Log;

public class SettingsTask extends SyncTask {

	private static final long serialVersionUID = 5385901799932970296L;

	@Override
	public void execute(final Callback cb) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {					
					
					Log.info(Thread.currentThread().getId()+" => PullSettings");										
					Response response = AdtechHttpClient.pushSettingLoadEvent();
					
					if (response != null && response.isSuccessful()) {
						
						// Saving comes before the success callback, so the parsed settings are in
						// place when the callback runs.
						saveSettinsInSharedPreference(response.getData());
						suceess(cb, response.getData());
					} else {						
						
						Log.debug("DEBUGLOG","Failed to get settings from server");
					
						ExceptionLogger.log(Config.getConfig().getContext(),new Exception("Failed to load Setting from Server") ,
								"Failed to load Setting from Server","com.evtaria.pgadtech.config","SettingsTask","run");					
						failure(cb, new Exception("Failed to get settings from server"));
					}
				} catch (Exception e) {
					
					// Wrapped so that an exception thrown from the failure callback cannot escape
					// the thread.
					try {
						failure(cb, e);
					} catch (Exception e1) {
						
					}
				}
			}
			
			

		}).start();
	}

	protected void saveSettinsInSharedPreference(String data) {
		
		// The flag is set before parsing, so it stays true even if the data fails to parse as
		// JSON.
		Config.getConfig().isSettingsRetrived = true;
		Config.getConfig().saveSettingData(data);
	}
}
