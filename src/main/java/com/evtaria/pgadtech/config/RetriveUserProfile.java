/*
 * Turns an array of taxonomy entries in a profile JSON object into age and gender strings. It
 * stores them under the same age and gender keys that Config.loadDemographics reads.
 * getUserProfileData only logs the activity it is given.
 */
package com.evtaria.pgadtech.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetriveUserProfile {
	
	private List<UserProfile> userProfile;
	private SharedPreferences demographics;
	private String userAge;
	private String genderTaxonomy;
	
	public boolean userProfileLoaded;
	public boolean accessTokenRecieved;
	public int activityCounter;
	public String mAccessToken;
	public static boolean isUserProfileLoaded;
	
	
	public void getUserProfileData(Activity context){
		
			Log.e("A", context.toString());
	}
	
	
	/**
	 * Gson parses each entry into a UserProfile with taxonomy, attribute and score. A later entry
	 * of the same taxonomy overwrites an earlier one.
	 */
	private void processUserProfiledata(JSONObject profileJson){
			
			try {
				
				Gson gson = new Gson();
				Type listType = new TypeToken<List<UserProfile>>(){}.getType();		
				JSONArray arr = profileJson.getJSONArray("array");
				
				userProfile = gson.fromJson(arr.toString(), listType);
				
				for(UserProfile temp : userProfile){				
					
					if(temp.taxonomy.equals("age")){
						
						// A youth entry scoring above 0.5 maps to 18-25; a score of 0.7 gives
						// 18-25, while 0.4 stores the word youth. A score that isn't a number
						// throws, and nothing is then committed.
						if(temp.attribute.equalsIgnoreCase("youth") && Float.parseFloat(temp.score) > 0.5)
							userAge ="18-25";
						else
							userAge = temp.attribute;
					}
					
					if(temp.taxonomy.equals("gender"))
						genderTaxonomy = temp.attribute;
					
				}
				
				SharedPreferences.Editor edit = demographics.edit();
				
				// Empty or missing values are skipped, so any age or gender already stored is
				// kept.
				if(!TextUtils.isEmpty(userAge))
					edit.putString("age", userAge);
				
				if(!TextUtils.isEmpty(genderTaxonomy))
					edit.putString("gender", genderTaxonomy);
				
				 com.evtaria.pgadtech.utils.Log.debug("DEBUGLOG","User profile from PGServer\nAge :"+userAge +"\nGender :"+genderTaxonomy);
				
				edit.commit();				
				
			} catch (Exception e) {
				
				com.evtaria.pgadtech.utils.Log.debug("DBUG",""+e);
			}
	}

}
