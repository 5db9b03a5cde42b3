/*
 * Plain field holder in which every value, score included, is a string.
 */
package com.evtaria.pgadtech.config;

/**
 * One entry of the user profile, filled by Gson.
 */
public class UserProfile {

	public String taxonomy;
	public String attribute;
	public String score;
}
