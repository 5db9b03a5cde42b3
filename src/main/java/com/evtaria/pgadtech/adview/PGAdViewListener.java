/*
 * Callbacks that PGAdView forwards for requests, successes, failures, clicks and dismissals.
 */
package com.evtaria.pgadtech.adview;

import java.util.Map;

public interface PGAdViewListener
{
	public void onAdRequested();

	public void onAdRequestSucceeded();

	public void onAdRequestFailed(int resultCode,String msg);

	public void onAdInteraction(Map<String, String> extraData);

	public void onDismissAdScreen();
}
