/*
 * Base class for ad placements that turns ad lifecycle points into analytics events and listener
 * callbacks. Subclasses build the ad network view and call the notify methods from the SDK
 * callbacks. Each notify method except dismissal queues an event through SyncTaskQueue and calls
 * the optional listener. Placement id, ad type, demographics and a per-instance session id are
 * shared with the subclasses.
 */
package com.evtaria.pgadtech.adview;

import android.app.Activity;
import android.view.View;

import com.appnexus.opensdk.SDKSettings;
import com.evtaria.pgadtech.event.AdEvent;
import com.evtaria.pgadtech.event.AdEventTask;
import com.evtaria.pgadtech.sync.SyncTaskQueue;
import com.evtaria.pgadtech.utils.DateUtils;
import com.evtaria.pgadtech.utils.Log;
import com.evtaria.pgadtech.utils.Utils;

import java.util.Map;
import java.util.UUID;

public abstract class PGAdView
{
	public boolean isOpensNativeBrowser()
	{
		return opensNativeBrowser;
	}

	public void setOpensNativeBrowser(boolean opensNativeBrowser)
	{
		this.opensNativeBrowser = opensNativeBrowser;
	}

	/**
	 * Subclasses map these values onto the SDK gender, and a null gender makes them fall back to
	 * the Config gender.
	 */
	public enum GENDER { UNKNOWN, MALE, FEMALE }

	public String getAge()
	{
		return age;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public GENDER getGender()
	{
		return gender;
	}

	public void setGender(GENDER gender)
	{
		this.gender = gender;
	}

	protected String age;
	protected GENDER gender;
	protected boolean locationAware;
	protected String placementId;
	protected int adtype;
	protected PGAdViewListener adListener;
	protected final Activity activity;
	/**
	 * A new random UUID is made for each instance, so all events from one view share it and events
	 * from different views do not.
	 */
	private final String appSessionId;
	boolean opensNativeBrowser;

	public boolean isLocationAware()
	{
		return locationAware;
	}

	public void setLocationAware(boolean locationAware)
	{
		this.locationAware = locationAware;
		// This changes a global SDK setting, so it affects every ad view and not only this one.
		SDKSettings.setLocationEnabled(locationAware);
	}

	public PGAdView(Activity activity,int adtype)
	{
		this.activity = activity;
		// PGBanner passes 1 and PGInterstitial passes 2; the logs treat 1 as Banner and any other
		// value as Interstitial.
		this.adtype = adtype;
		appSessionId = UUID.randomUUID().toString();
	}

	public String getPlacementId()
	{
		return placementId;
	}

	public void setPlacementId(String placementId)
	{
		this.placementId = placementId;
	}

	public String getAppSessionId()
	{
		return appSessionId;
	}

	public void notifyThatAdWasLoaded()
	{
		// Event codes used here: 1 requested, 2 loaded, 3 clicked, 4 failed.
		queueAdEventTask(2);
		if (adListener != null) {
			adListener.onAdRequestSucceeded();
		}
		Log.debug("DEBUGLOG", (adtype == 1 ? "Banner" : "Interstitial")+" Ad Loaded Successfully");
	}

	public void notifyThatAdFailedToLoad(int errorCode,String errorMessage)
	{
		if (adListener != null) {
			adListener.onAdRequestFailed(errorCode,errorMessage);
		}
		Log.debug("DEBUGLOG", (adtype == 1 ? "Banner" : "Interstitial")+" Ad Failed to Load : "+errorMessage);
		// Unlike the other notify methods, the failure event is queued after the listener call.
		queueAdEventTask(4);
	}

	public void notifyThatAdWasClicked(Map<String,String> extraData)
	{
		queueAdEventTask(3);
		if (adListener != null) {
			adListener.onAdInteraction(extraData);
		}
		Log.debug("DEBUGLOG", (adtype == 1 ? "Banner" : "Interstitial")+" Ad clicked by user");
	}

	public void notifyThatAdWasRequested() {
		queueAdEventTask(1);
		if (adListener != null) {
			adListener.onAdRequested();
		}
		Log.debug("DEBUGLOG", (adtype == 1 ? "Banner" : "Interstitial")+" Ad Request send");
	}

	/**
	 * Dismissal only reaches the listener; no event is queued.
	 */
	public void notifyThatAdScreenDissmissed() {
		if (adListener != null) {
			adListener.onDismissAdScreen();
		}
	}


	/**
	 * The placement id is sent as the network id and may be null. The queue is initialised on
	 * every call before getInstance, so the first event of the app also has a queue.
	 */
	private void queueAdEventTask(int adEventType)
	{
		AdEvent.Event eventData = new AdEvent.Event().setAdEventType(adEventType)
		.setAdNetworkId(getPlacementId())
		.setAdType(adtype)
		.setAppSessionId(getAppSessionId())
		.setTimezoneOffset(Utils.getTimeZone())
		.setTimestamp(DateUtils.now());

		//add task to task queue
		AdEventTask task = new AdEventTask(eventData);
		SyncTaskQueue.init(activity);
		SyncTaskQueue.getInstance().add(task);
	}

	public void setAdListener(PGAdViewListener adListener)
	{
		this.adListener = adListener;
	}

	public abstract View getView();
}
