/*
 * Declares one no-argument callback, onLoad(), for load notifications.
 */
package com.appnexus.opensdk.mediatedviews;

public interface VastEventListener {

    public void onLoad();

}
