// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): what a
// mediation adapter for interstitials offers.
package com.appnexus.opensdk;

import android.app.Activity;

public interface MediatedInterstitialAdView {

    void requestAd(MediatedInterstitialAdViewController controller, Activity activity, String parameter,
            String uid, TargetingParameters targetingParameters);

    boolean isReady();

    void show();

    void destroy();
}
