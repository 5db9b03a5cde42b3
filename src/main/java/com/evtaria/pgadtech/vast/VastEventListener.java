/*
 * Callback interface declaring a single method, onLoad.
 */
package com.evtaria.pgadtech.vast;

public interface VastEventListener {
	void onLoad();
}
