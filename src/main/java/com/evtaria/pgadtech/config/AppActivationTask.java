/*
 * Sends the app activation event to the server on a new background thread and reports the outcome
 * through the SyncTask callback. On a successful response it first records the activated flag
 * through Config and then passes the response data to the success callback. A null or unsuccessful
 * response, or any thrown exception, goes to the failure callback instead. Config.activateApp
 * creates and runs this task once an access token exists and the app is not yet activated.
 */
package com.evtaria.pgadtech.config;

import com.evtaria.pgadtech.sync.SyncTask;
import com.evtaria.pgadtech.sync.http.AdtechHttpClient;
import com.evtaria.pgadtech.sync.http.Response;
import com.evtaria.pgadtech.utils.Log;

public class AppActivationTask extends SyncTask {



	private static final long serialVersionUID = 8469357552013877503L;

	
	@Override
	public void execute(final Callback cb) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					
					Log.info(Thread.currentThread().getId()+" Activate App");				
					Response response = AdtechHttpClient.pushAppActivationEvent();
					
					
					if (response != null && response.isSuccessful()) {
						
						// Persisting comes before the success callback, so the stored flag is
						// already written when the callback runs.
						saveAppActivationStatus(response.getData());
						suceess(cb, response.getData());
					} else {		
						
						Log.debug("DEBUGLOG", "Failed Send App Activation Info to Server");
						failure(cb, new Exception("Failed Send App Activation Info to Server"));
						
					}
				} catch (Exception e) {
					
					// failure is wrapped so that an exception thrown from the callback itself
					// cannot escape the thread.
					try {
						failure(cb, e);
					} catch (Exception e1) {
 
					}
				}

			}
		}).start();
	}

	/**
	 * Records only the activated flag through Config; the response data is not stored.
	 */
	protected void saveAppActivationStatus(String data) {		
		
		Config.getConfig().saveAppActivationStatus();
	
	}

}
