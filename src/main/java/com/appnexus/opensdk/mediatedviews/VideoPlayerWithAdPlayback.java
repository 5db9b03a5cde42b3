/*
 * Gives the vast package's VideoView-based player a type in this package, so this package's
 * controller constructor can accept it.
 */
package com.appnexus.opensdk.mediatedviews;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The vast package's player, under the name this package's VastInterstitial uses.
 */
public class VideoPlayerWithAdPlayback extends com.evtaria.pgadtech.vast.VideoPlayerWithAdPlayback {

    public VideoPlayerWithAdPlayback(Context context, ViewGroup container) {
        super(context, container);
    }
}
