/*
 * Wraps an SDK InterstitialAdView. loadAd runs the same placement, settings and token checks as
 * the banner, then builds, configures and loads iav and reports the request. showAd shows an
 * already requested ad. If no load was requested, showAd sets showWhenLoaded so the onAdLoaded
 * callback shows the ad once. Failed requests are also logged through ExceptionLogger before the
 * listener is notified.
 */
package com.evtaria.pgadtech.adview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.ResultCode;
import com.evtaria.pgadtech.PGAdtechException;
import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.config.RetriveUserProfile;
import com.evtaria.pgadtech.utils.ExceptionLogger;
import com.evtaria.pgadtech.utils.Log;
import com.evtaria.pgadtech.utils.Utils;

import java.util.HashMap;

public class PGInterstitial extends PGAdView
{
	boolean loadRequested;
	private boolean showWhenLoaded;
	private InterstitialAdView iav;
	private boolean transparent;

	public boolean isTransparent()
	{
		return transparent;
	}

	public void setTransparent(boolean transparent)
	{
		this.transparent = transparent;
	}

	/**
	 * Holds the same Activity reference that is passed to the superclass.
	 */
	private final Activity activity;

	public PGInterstitial(Activity activity, String placementId)
	{
		// Ad type 2 makes events and logs treat this view as an interstitial.
		super(activity, 2);

		this.activity = activity;
		this.placementId = placementId;
	}

	private void getUserProfile(Activity activity)
	{
		if(!RetriveUserProfile.isUserProfileLoaded)
		{
			RetriveUserProfile userProfile = new RetriveUserProfile();
			userProfile.getUserProfileData(activity);
		}
	}

	@Override
	public View getView()
	{
		return iav;
	}

	private AdListener newListener()
	{
		return new AdListener()
		{
			public void onAdLoaded(AdView adView)
			{
				notifyThatAdWasLoaded();
				if(showWhenLoaded) {
					// The flag is cleared before show so that later reloads are not shown
					// automatically.
					showWhenLoaded = false;
					iav.show();
				}
			}

			public void onAdRequestFailed(AdView adView , ResultCode errorCode)
			{
				ExceptionLogger.log(Config.getConfig().getContext(), new PGAdtechException(errorCode.toString()), errorCode.name(), "com.appnexus.opensdk", "AppNexusInterstitial", "onAdRequestFailed");
				notifyThatAdFailedToLoad(errorCode.ordinal(),errorCode.name());
			}

			public void onAdExpanded(AdView adView)
			{

			}

			public void onAdCollapsed(AdView adView)
			{
				notifyThatAdScreenDissmissed();
			}

			public void onAdClicked(AdView adView)
			{
				// Interstitial clicks pass an empty map, unlike banner clicks, which pass null.
				notifyThatAdWasClicked(new HashMap<String, String>());
			}
		};
	}

	public void loadAd()
	{
		// The flag is set before validation, so a later showAd never starts another load, even if
		// this attempt stopped early.
		loadRequested = true;
		try
		{
			validateDataAndLoadInterstitial();
		}
		catch (Exception e) {
			Log.debug("DEBIGINFO", "Unable to load Interstitial :"+e);
		}
	}

	/**
	 * If loadAd was never called, this loads and shows the ad once it has loaded. iav stays null
	 * when validation stopped early, and show is skipped.
	 */
	public void showAd()
	{
		if(!loadRequested) {
			showWhenLoaded = true;
			loadAd();
		}
		else if (iav != null) {
			iav.show();
		}
	}

	private void validateDataAndLoadInterstitial()
	{
		try
		{
			if(placementId != null && !TextUtils.isEmpty(placementId))
			{
				// Same three outcomes as in the banner, except that an unknown id queues no
				// exception.
				if(Config.getConfig().getSettings().getPlacementId_Status().containsKey(placementId))
				{
					boolean placementId_status = Config.getConfig().getShowAdFlag(placementId);
					if(!placementId_status) {
						Log.debug("DEBUGLOG", "Ads are switched off from Server for this Placement Id :"+placementId+"\n");
						return;
					}
				}
				else
				{
					if(Config.getConfig().isSettingsRetrived) {
						Log.debug("DEBUGLOG","Invalid Placement Id not in Settings : "+placementId+"\n");
						return;
					}
					else
					{
						Config.getConfig().retriveSettings();
					}
				}
				
				if(!Config.getConfig().isAccessTokenRecieved())
				{
					Config.getConfig().retriveAccessToken();
					if(!Config.getConfig().isAccessTokenRecieved()){
						Log.debug("DEBUGLOG","Access Token not retrived failed to request Interstitial ad\n");
						return;
					}
				}

				// Each validation that passes creates a new view, which replaces any earlier iav.
				iav = new InterstitialAdView(activity);
				iav.setPlacementID(placementId);
				iav.setAdListener(newListener());
				iav.setShouldServePSAs(true);
				// Reads the inherited flag, which is false unless setOpensNativeBrowser was
				// called.
				iav.setOpensNativeBrowser(isOpensNativeBrowser());

				putDemographicsData();

				// The close button delay comes from Config and is set before the load starts.
				iav.setCloseButtonDelay(Config.getConfig().getCloseButtonDelay());

				if(isTransparent())
				{
					iav.setBackgroundColor(Color.TRANSPARENT);
				}

				iav.loadAd();
				Log.debug("DEBUGLOG","Interstitial request with Placement Id:"+placementId);
				// The request event is queued only after iav.loadAd has been called.
				notifyThatAdWasRequested();
			}
			else {
				Log.debug("DEBUGLOG","Invalid Placement Id :"+placementId+"\n");
			}
		}
		catch (Exception e) {
			Log.debug("DEBUGLOG","Problem in Loading Interstitial : "+e+"\n");
		}

	}
	private void putDemographicsData() {
		try
		{
			// A null or empty age falls back to the Config age, and a null gender falls back to
			// the Config gender. Errors are swallowed so the load continues.
			if(TextUtils.isEmpty(age))
			{
				iav.setAge(Config.getConfig().getUserAge());
			}
			else {
				iav.setAge(age);
			}
		}
		catch (Exception e) {

		}
		
		try
		{
			if(gender == null)
				iav.setGender(Config.getConfig().getGender());
			else {
				if(gender == GENDER.MALE)
					iav.setGender(AdView.GENDER.MALE);

				if(gender == GENDER.FEMALE)
					iav.setGender(AdView.GENDER.FEMALE);

				if(gender == GENDER.UNKNOWN)
					iav.setGender(AdView.GENDER.UNKNOWN);
			}
		}
		catch (Exception e) {
			
		}
	}

	public void setDomain(String domain)
	{
		// Static call into Utils; the domain is not stored on this instance.
		Utils.setDomain(domain);
	}

}
