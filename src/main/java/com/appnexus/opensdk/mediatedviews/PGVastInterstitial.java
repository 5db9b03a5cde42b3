/*
 * Mediation adapter that shows an interstitial by starting VastInterstitial. requestAd() keeps the
 * controller in the static mIC, where VastInterstitial reports clicks. It fills two placeholders
 * in the ad URL, passes the URL as the "adUrl" extra, and reports a load right after
 * startActivity. show() is empty and isReady() always returns false.
 */
package com.appnexus.opensdk.mediatedviews;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.appnexus.opensdk.MediatedInterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdViewController;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.TargetingParameters;

public class PGVastInterstitial implements MediatedInterstitialAdView {

    Intent intent;
    /**
     * This field is static and overwritten by each request, so only the latest controller receives
     * clicks.
     */
    public static MediatedInterstitialAdViewController mIC;
    @Override
    public void requestAd(MediatedInterstitialAdViewController controller, Activity activity, String param, String uid, TargetingParameters targetingParameters) {

        try{
            mIC = controller;
            intent = new Intent(activity, VastInterstitial.class);
            Log.d("URL",param);
            // Both placeholder tokens are replaced at every occurrence with fixed values. The URL
            // is logged before and after the replacement.
            param = param.replace("pgapp_name","TestApp").replace("pgbundle_id","com.example.pgadtech");

            Log.d("URL",param);
            intent.putExtra("adUrl", param);
            activity.startActivity(intent);
            // inform the AdView that the ad has been loaded.
            controller.onAdLoaded();
        }
        catch (Exception e){
            // A failure is reported to the controller and logged.
            controller.onAdFailed(ResultCode.INTERNAL_ERROR);
            Log.d("Error",e.getMessage());

        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void show() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void onPause() {

    }


    public void onResume() {

    }


    public void onDestroy() {
        destroy();
    }


}
