/*
 * Adapts the vast package's controller to this package. This package's listener is wrapped in the
 * vast package's listener type, which forwards only onLoad, and showClose uses this package's
 * VastInterstitial close button.
 */
package com.appnexus.opensdk.mediatedviews;

import android.content.Context;
import android.view.View;

/**
 * The vast package's controller, showing this package's VastInterstitial close button.
 */
public class VideoPlayerController extends com.evtaria.pgadtech.vast.VideoPlayerController {

    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback player, View playButton,
            View playPauseToggle, final VastEventListener listener, String adUrl) {
        // A null listener stays null, so the superclass's play skips its onLoad call.
        super(context, player, playButton, playPauseToggle, listener == null ? null
                : new com.evtaria.pgadtech.vast.VastEventListener() {
                    @Override
                    public void onLoad() {
                        listener.onLoad();
                    }
                }, adUrl);
    }

    @Override
    protected void showClose() {
        VastInterstitial.close.setVisibility(View.VISIBLE);
    }
}
