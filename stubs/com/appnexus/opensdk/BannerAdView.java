// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): a banner ad
// view, shown where its caller puts it.
package com.appnexus.opensdk;

import android.content.Context;

public class BannerAdView extends AdView {

    private int adWidth;
    private int adHeight;
    private int maxWidth;
    private int maxHeight;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(int width, int height) {
        // Stored only; the AppNexus SDK requests ads of this size.
        adWidth = width;
        adHeight = height;
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }
}
