/*
 * Wraps one ad event or one error in a queueable sync task. When executed, it builds an AdEvent
 * payload with device details, serializes it to JSON with Gson and posts it through
 * AdtechHttpClient on a new background thread. The result goes back through the SyncTask helpers,
 * which deliver it to the callback on the main thread.
 */
package com.evtaria.pgadtech.event;

import android.os.Build;

import com.google.gson.Gson;
import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.sync.SyncTask;
import com.evtaria.pgadtech.sync.http.AdtechHttpClient;
import com.evtaria.pgadtech.utils.Log;
import com.evtaria.pgadtech.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdEventTask extends SyncTask {

	private static final long serialVersionUID = 3074978063075264181L;
	private List<AdEvent.Event> eventData;
	private List<AdEvent.Error> exceptionData;
	/**
	 * Only the Error constructor sets this, so a task sends either its events or its errors, never
	 * both; the unused list stays null.
	 */
	boolean isException;
	
	public AdEventTask(AdEvent.Event eventData) {
		this.eventData = new ArrayList<AdEvent.Event>();
		this.eventData.add(eventData);
	}
	
	public AdEventTask(AdEvent.Error exceptionData) {
		this.exceptionData = new ArrayList<AdEvent.Error>();
		this.exceptionData.add(exceptionData);
		this.isException = true;
	}
	
	@Override
	public void execute(final Callback cb) {
		// The network work runs off the caller's thread, so execute returns at once and the result
		// reaches cb later.
		new Thread(new Runnable () {
			
			@Override
			public void run() {
				Log.info(Thread.currentThread().getId() + " => Performing AdEvent Task...");
				try {
					AdEvent event = getAdEvent();
					
					String jsonData = new Gson().toJson(event);
					Log.info(Thread.currentThread().getId() + " => BannerEventTask => getEventPayload, JSON = " + jsonData);
					Log.debug("DEBUGLOG", "AdEvent Pushing on PGServer :\n" + jsonData);
					// pushAdEvent returns false both for a non-success response and for any error
					// it swallows, so both cases take the failure branch.
					if(AdtechHttpClient.pushAdEvent(jsonData)) {
						// Success
						Log.debug("DEBUGLOG", "AdEvent Pushed Successfully on PGServer :\n");
						suceess(cb, Thread.currentThread().getId() + " => AdEvent pushed up successfully.");
					} else {
						Log.debug("DEBUGLOG", "Failed to Push Event to Server :\n" + jsonData);
						// Failure
						failure(cb, new Exception("Failed to push Ad Event"));
					}
					
				} catch(Exception e) {
					// An exception while building or serializing the payload is reported as a
					// failure, so the callback still gets a result.
					failure(cb, e);
				}
			}
		}).start();
	}
	
	private AdEvent getAdEvent() {
		AdEvent event = new AdEvent();
		try {
		// If reading device details throws, the catch below leaves device and version unset but
		// still returns the event with whichever list was already set.
		if(isException) {
			event.setErrors(exceptionData);
		} else  {
			event.setEvents(eventData);
		}
		
		AdEvent.Device device = new AdEvent.Device()
		.setDeviceId(Config.getConfig().getAAID())
		.setIdType("AAID")
		.setIp()
		.setManufacturer(Build.MANUFACTURER)
		.setModel(Build.MODEL)
		.setOperatingSystem("Android-" + android.os.Build.VERSION.RELEASE)
		.setMacAddress(Utils.getIpAddress());
		
		event.setDevice(device);
		event.setVersion("1.1.2");
		
		} catch(Exception e) {
			Log.debug("DEBUGLOG", "Device Info not loaded :" + e);
		}
		return event;
	}

}
