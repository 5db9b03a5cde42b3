/*
 * Adapter that lets the mediation SDK request an interstitial by launching the VastInterstitial
 * activity with the filled ad URL. The activity is started inside requestAd itself, while show and
 * destroy do nothing, and the static currentVastAd is set by that activity when it is created.
 */
package com.evtaria.pgadtech.vast;

import android.app.Activity;
import android.content.Intent;

import com.appnexus.opensdk.MediatedInterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdViewController;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.TargetingParameters;
import com.evtaria.pgadtech.utils.Utils;

public class PGVastInterstitial implements MediatedInterstitialAdView {
	
	Intent intent;
	public static Activity currentVastAd;

	@Override
	public void requestAd(MediatedInterstitialAdViewController currentmIC,
			Activity activity, String parameter, String uid,
			TargetingParameters targetingParameters) {
		try {
			// The load is reported once the URL is built and the activity started.
			intent = new Intent(activity, VastInterstitial.class);
			final String url = Utils.replacePlaceholder(parameter);
			intent.putExtra("adUrl", url);
			activity.startActivity(intent);
			currentmIC.onAdLoaded();
		} catch (Exception e) {
			currentmIC.onAdFailed(ResultCode.INTERNAL_ERROR);
		}
		
	}

	@Override
	public boolean isReady() {
		// Always reports not ready, because requestAd has already launched the ad.
		return false;
	}

	public void onPause() {
		
	}

	public void onResume() {
		
	}

	public void onDestroy() {
		destroy();
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void show() {
		
	}

	
}
