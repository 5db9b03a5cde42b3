/*
 * Preference file names, the key under which the access token is stored, and the log path suffix,
 * all used by Config.
 */
package com.evtaria.pgadtech.config;

public class Constants {
	
	public static final String PG_CORE_ACCESS_TOKEN = "PGPrefFile";
	public static final String SAVED_DATA = "saved_data";
	public static final String ACCESS_TOKEN_KEY = "https://apis.evtaria.com";
	public static final String LOG_FILE = "/PGAppLog.txt";	

}
