/*
 * Mutable holder for ad settings from the server: a map from placement id to status, plus a close
 * delay, refresh interval, reserve price and show flag, each with a default. Config keeps one
 * shared instance, fills the map from settings responses and reads statuses and the close delay
 * from it.
 */
package com.evtaria.pgadtech.config;

import java.io.Serializable;
import java.util.Hashtable;

public class Settings implements Serializable{

	private static final long serialVersionUID = 1864464807263162528L;
	int reserve_price		= 0;
	int settingRefreshInterval	= 30;
	/**
	 * In seconds; Config multiplies it by 1000 for the close button.
	 */
	int closeDelay	= 10;
	boolean showAdFlag	= true;		
	
	/**
	 * Hashtable rejects null keys and values and synchronizes its methods; the settings thread
	 * writes to it while other callers read.
	 */
	Hashtable <String,Integer> placementId_Status = new Hashtable <String,Integer>();

	
	public Hashtable<String, Integer> getPlacementId_Status() {
		
		return placementId_Status;
	}	
	public int getCloseDelay() {
		
		return closeDelay;
	}

	public void setCloseDelay(int closeDelay) {		
		
		this.closeDelay = closeDelay;
	}

	

	public boolean isShowAdFlag() {
		return showAdFlag;
	}

	public void setShowAdFlag(boolean showAdFlag) {
		this.showAdFlag = showAdFlag;
	}

	public String getBanner_placement_id() {
		
		return "";
	}
	
	public int getSettingRefreshInterval() {
		
		return settingRefreshInterval;
	}
	
	public void setSettingRefreshInterval(int auto_refresh_interval) {
		
		settingRefreshInterval = auto_refresh_interval;
	}



	public int getReserve_price() {
		return reserve_price;
	}

	public void setReserve_price(int reserve_price) {
		this.reserve_price = reserve_price;
	}
	
}
