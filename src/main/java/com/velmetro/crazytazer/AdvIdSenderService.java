/*
 * Collects the device's advertising identifier and limit-ad-tracking flag and reports them, with a
 * timestamp and the OS release, as one Flurry event. Each handled intent starts a
 * GetAdvertismentId task. Its background step calls getAdvertismentId, which fills mAdvId and
 * isLimitedAdTracking or records the exception text in map. Its post-execute step adds the
 * remaining entries to that same map and logs it. The fields and map are shared between the task
 * and the service, so the event carries whatever the lookup left there.
 */
package com.velmetro.crazytazer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdvIdSenderService extends IntentService {


	public AdvIdSenderService() {
		super("AdvIdSenderService");

	}

	/**
	 * Set only by getAdvertismentId; after a caught failure both keep their earlier values, and
	 * onPostExecute still reports them.
	 */
	String mAdvId = "";
	boolean isLimitedAdTracking;

	@Override
	protected void onHandleIntent(Intent intent) {

		new GetAdvertismentId(this).execute("");
	}

	/**
	 * Blocking Play services lookup that throws IllegalStateException on the main thread, which is
	 * why it is only called from doInBackground.
	 */
	public void getAdvertismentId(Context mContext) {

		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(mContext);

			mAdvId = adInfo.getId();
			isLimitedAdTracking = adInfo.isLimitAdTrackingEnabled();

		} catch (IOException e) {
			// Every failure type uses the same key, so the event shows the error text next to the
			// unchanged id fields.
			map.put("error in getting ad id", e.toString());
		} catch (GooglePlayServicesNotAvailableException e) {
			map.put("error in getting ad id", e.toString());
		} catch (IllegalStateException e) {
			map.put("error in getting ad id", e.toString());
		} catch (GooglePlayServicesRepairableException e) {
			map.put("error in getting ad id", e.toString());
		}
	}

	private class GetAdvertismentId extends AsyncTask<String, Void, String> {

		Context context;

		public GetAdvertismentId(Context context) {
			this.context = context;

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			getAdvertismentId(this.context);
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... v) {

		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the main thread after doInBackground returns; the pattern gives a four-digit
			// year, then month, day and 24-hour time.
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			map.put("Tick time", dateFormat.format(new Date()));
			map.put("ad_id", mAdvId);
			map.put("Limited Ad", isLimitedAdTracking ? "true" : "false");
			map.put("OS Version", getOSVersion());

			FlurryAgent.logEvent("DEVICE_ID", map);
		}
	}

	private String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Initialized with the instance, so it already exists before onHandleIntent or the task can
	 * touch it.
	 */
	HashMap<String, String> map = new HashMap<String, String>();

}
