// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): hands a
// mediation adapter's reports on to the interstitial it was made for.
package com.appnexus.opensdk;

public class MediatedInterstitialAdViewController {

    private final InterstitialAdView adView;

    public MediatedInterstitialAdViewController(InterstitialAdView adView) {
        this.adView = adView;
    }

    public void onAdLoaded() {
        adView.loaded();
    }

    public void onAdFailed(ResultCode resultCode) {
        adView.failed(resultCode);
    }

    public void onAdClicked() {
        adView.clicked();
    }
}
