/*
 * Holds the SDK's process-wide state as a singleton made by init, which doInitalConfiguration must
 * then set up, because it opens the saved_data preferences the other readers use. Start-up
 * restores the activation flag, deletes the old log, starts a one-second alarm that
 * CheckAccessToken uses to call retriveAccessToken until a token is found, selects production
 * endpoints and loads demographics and the advertising id. Once the token exists it runs a
 * SettingsTask, whose response loadSettings parses into the shared Settings, and an
 * AppActivationTask if the app is not yet activated. Those background tasks write back into this
 * object's fields.
 */
package com.evtaria.pgadtech.config;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.SDKSettings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.evtaria.pgadtech.PGAdtechException;
import com.evtaria.pgadtech.sync.SyncTask;
import com.evtaria.pgadtech.sync.SyncTaskQueue;
import com.evtaria.pgadtech.utils.ExceptionLogger;
import com.evtaria.pgadtech.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	/**
	 * The single instance: null until init runs, and getConfig returns it as is.
	 */
	private static Config config;
	private SharedPreferences sp;
	/**
	 * Static, so each construction replaces it with a fresh Settings.
	 */
	private static Settings settings;
	private Context context;
	private String mAccessToken;
	public static float density;
	private PendingIntent pendingIntent = null;
	private AlarmManager alarmManager = null;
	private String apiKey;
	
	/**
	 * Opened in doInitalConfiguration; every method that reads or writes it needs that call to
	 * have run first.
	 */
	private SharedPreferences saved_data;
	/**
	 * Set true by SettingsTask before parsing and by loadSettings after a successful parse.
	 */
	public boolean isSettingsRetrived;	
	/**
	 * Mirrors the last SettingsTask callback: true on success, false on failure.
	 */
	public boolean settingRequested;
	/**
	 * Loaded from saved_data at start-up and checked before another activation request is sent.
	 */
	private boolean app_activated = false;
	private Location location;
	/**
	 * Numbers the entries saveLogs appends; it starts again at zero in each process.
	 */
	private int nid = 0;
	/**
	 * Only retriveAccessToken sets this; CheckAccessToken reads it to decide whether to cancel the
	 * alarm.
	 */
	private boolean accessTokenRecieved = false;
	public boolean havingCachedAd = false;	
	public AlarmManager getAlarmamanager() {
		return alarmManager;
	}

	public boolean isAccessTokenRecieved() {
		return accessTokenRecieved;
	}

	
	public static Config getConfig() {
		return config;
	}

	public Settings getSettings() {
		
		return settings;
	}

	public String getApiKey() {
		return apiKey;
	}
	
	private AdView.GENDER gender = AdView.GENDER.UNKNOWN;
	private String userAge = "18-30";
	

	/**
	 * Replaces any previous instance. The api key is assigned after construction, so the
	 * constructor never sees it.
	 */
	public static void init(Application app,String apiKey) {
		
        config = new Config(app);
        
        config.apiKey = apiKey;
    }

	public void doInitalConfiguration() {
		
		// Must come first, because getAppActivationStatus, loadDemographics and the advertising-id
		// thread all use saved_data.
		saved_data = context.getSharedPreferences(Constants.SAVED_DATA,Context.MODE_PRIVATE);
		config.getAppActivationStatus();		
		config.cleanPreviousLogs();
		// The alarm starts before the first token read, so if a token is found right away, the
		// first broadcast just cancels the alarm.
		config.alarmManagerToReriveSettings();
		config.retriveAccessToken();
		// Production endpoints are the default; overrideSettings can switch to the test endpoints
		// later.
		config.setProductionMode();
		density = config.context.getResources().getDisplayMetrics().density;
		
		config.loadDemographics();
		
		try{
			// loadAAIDData catches errors inside its own thread, so this catch only sees a failure
			// to start that thread.
			config.loadAAIDData();
		}catch (Exception e) {
			
			Log.debug("DEBIGINFO","AAID not retrived :"+e);
		}
	}

	private void loadAAIDData(){
			
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				 try{
					 getIdThread();					 
				 }catch(Exception e){
					 Log.debug("DEBIGINFO","AAID not retrived :"+e);
				 }

			}
			}).start(); 
	}

	/**
	 * Only the exact lowercase strings male and female change the gender; any other stored value
	 * leaves the current one, UNKNOWN by default.
	 */
	private void loadDemographics(){
		
			String temp=saved_data.getString("gender", "");
			
			if(temp.equals("male"))
				setGender(AdView.GENDER.MALE);
			else if(temp.equals("female"))
				setGender(AdView.GENDER.FEMALE);									
				
			// This always overwrites the default age; when no age is stored it becomes the empty
			// string.
			setUserAge(saved_data.getString("age", ""));
	}
	
	
	

	// Polls every second until the access token is available
	private void alarmManagerToReriveSettings(){
		
        Intent checkAccessToken = new Intent(context.getApplicationContext(),
                    CheckAccessToken.class);

        // Request code 0 with flags 0 yields a PendingIntent that matches the same intent, so the
        // cancel in CheckAccessToken targets this alarm.
        pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                    checkAccessToken, 0);

        alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(
                    Context.ALARM_SERVICE);

        // An RTC trigger time of 0 is already past, so the first broadcast fires at once and then
        // repeats every 1000 ms without waking the device.
        alarmManager.setRepeating(AlarmManager.RTC, 0, 1000, pendingIntent);
	}
	 
	/**
	 * Runs at start-up and on each alarm tick until a token is found; CheckAccessToken stops
	 * calling it once accessTokenRecieved is true.
	 */
	public void retriveAccessToken(){
		
		try {
            
			mAccessToken = context.getSharedPreferences(Constants.PG_CORE_ACCESS_TOKEN,
                        Context.MODE_PRIVATE).getString(
                                    Constants.ACCESS_TOKEN_KEY, null);

            if (mAccessToken != null) {
                    
                accessTokenRecieved = true;
                Log.debug("DEBUGLOG", "Access Token retrived");
                // Settings are requested on every successful read, but activation is requested
                // only while app_activated is false.
                config.retriveSettings();
                
                if(!config.app_activated){
                	
                	config.activateApp();
                }
            } else {
            	
                // This is logged on every alarm tick for as long as no token is stored.
                ExceptionLogger.log(context,new PGAdtechException("Access Token is NULL") , "Access Token is not retrived from server",
                        "com.evtaria.pgadtech.config","Config","loadConfigData");                            
            }                
		} catch (Exception e) {
					
			Log.debug("DEBUGLOG","Error in Retriving AccessToken :"+e+"\n");					
		}
	}
	
	/**
	 * Expects an object with a settings array of objects. A closeDelay key sets the delay in
	 * seconds from its string value, and every other key is a placement id mapped to an int
	 * status. For example, an entry with abc 1 and closeDelay "5" stores abc→1 and a 5-second
	 * delay. Entries are added to the existing map, not swapped in for it.
	 */
	private void loadSettings(String prevData){
		
		 try {
         	JSONArray jarr = new JSONObject(prevData).getJSONArray("settings");  
         	Log.debug("DEBUGLOG", "Settings: " + prevData);
         	// An empty array is reported, but parsing continues and the settings are still marked
         	// as retrieved.
         	if (jarr.length()<1) {
         		
            	Log.error("PGAdtech", "Empty Settings No placement Id found in settings.");
            	ExceptionLogger.queueException(context, "Empty Settings", "No placement Id found in settings.");
             }
  
            for (int i = 0; i < jarr.length(); i++) {
                 
            	JSONObject o = jarr.getJSONObject(i);			
				
				Iterator<String> it = o.keys();
				
				while(it.hasNext()){
					// The try covers one key at a time, so a bad value is reported and skipped
					// while the other keys still load.
					try{
						String tid = it.next();			
						if(tid.equalsIgnoreCase("closeDelay")){
							settings.setCloseDelay(Integer.parseInt(o.getString(tid)));
						}else{
							int status = o.getInt(tid);
							settings.getPlacementId_Status().put(tid, status);
						}
					}catch(Exception e){
						Log.error("PGAdtech", "Invalid Settings Settings response is not in valid format.");
		            	ExceptionLogger.queueException(context, "Invalid Settings", "Settings response is not in valid format.");
					}		
				}
            }
            
            // Reached only when the outer JSON parses; a JSONException leaves the flag as it was.
            isSettingsRetrived = true;
            
            
            
             }catch (JSONException e) {
							
					Log.debug("DEBUGLOG","Error in parsing setting JSON :"+e+"\n");					
            }
	}
	
	public void retriveSettings(){
		
		try {
			
			// The task is added to SyncTaskQueue and also executed at once; its outcome only sets
			// settingRequested.
			SettingsTask task = new SettingsTask();
			SyncTaskQueue.init(context);
			SyncTaskQueue.getInstance().add(task);
			
			task.execute(new SyncTask.Callback() {
				
				@Override
				public void onSuccess(String message) {
					
					settingRequested = true;
				}
				
				@Override
				public void onFailure(Exception e) {

					settingRequested = false;
				}
			});
		
		} catch (Exception e) {
					
				Log.debug("DEBUGLOG","Error in Retriving setting :"+e+"\n");					
		}
	}
	
	private void cleanPreviousLogs(){
		
        try {
        	
	        // This is the same file saveLogs appends to, so each process starts with an empty log.
	        // LOG_FILE begins with a slash, which joins it to the files directory.
	        File f = new File(context.getFilesDir() + Constants.LOG_FILE);
			
			if(f.exists())
				f.delete();
				
		} catch (Exception e) {
				
		 	Log.info("INFO","Previous log is not Deleted");
		}
	
	}
	
	public void saveSettingData(String data) {
		
		loadSettings(data);
	}	
	
	/**
	 * Turns the closeDelay seconds into milliseconds, so the default of 10 gives 10000. Any
	 * exception leaves the result at 0.
	 */
	public int getCloseButtonDelay() {
		
		int i=0;
		try
		{
			i = settings.getCloseDelay() * 1000;
		}
		catch (Exception e) {
			
			
		}
		return i;
	}

	public boolean getShowAdFlag(String placementId) {
		
		// True only when the stored status is exactly 1; a status of 0 or any other number gives
		// false.
		return (settings.getPlacementId_Status().get(placementId) == 1) ? true : false;				
	}
	
	/**
	 * Drops the statuses from the server and enables only the two given ids; client_testing
	 * chooses which endpoint set the ad SDK uses. A later settings response adds entries back into
	 * the same map.
	 */
	public void overrideSettings(String banner_placement_id,String interstitial_placement_id,boolean client_testing){
		
			settings.getPlacementId_Status().clear();
			settings.getPlacementId_Status().put(banner_placement_id, 1);
			settings.getPlacementId_Status().put(interstitial_placement_id, 1);
			
			if(client_testing)
				setClientTestMode();
			else
				setProductionMode();
	}
	
	public Context getContext() {
		return context;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Each construction overwrites the settings entry in the config preferences with the text
	 * NULL. Settings is replaced whether or not that write fails.
	 */
	private Config(Application app) {
		
		context = app.getApplicationContext();
		
		try {

			sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor et = sp.edit();
			et.putString("settings", "NULL");
			et.commit();

		} catch (Exception e) {

			Log.debug("DEBIGINFO","Unable to clear previous settings :"+e);
		}
		
		settings = new Settings();	
	}
	
	/**
	 * Appends a numbered entry in append mode. The finally closes the stream even if write throws,
	 * and any I/O error is only printed.
	 */
	public void saveLogs(String message){
		
		
		nid++;       
        try { 
        	
			FileOutputStream fos = new FileOutputStream(context.getFilesDir() + Constants.LOG_FILE, true);
			try {
				fos.write(("\n\n"+nid + " : " + message+"\n").getBytes());
			} finally {
				fos.close();
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 	
	
    /**
     * Both endpoint methods write the ad SDK's static URL fields, which affects every ad request
     * made after the call.
     */
    private void setClientTestMode(){

        com.appnexus.opensdk.utils.Settings.COOKIE_DOMAIN = "http://ib.client-testing.adnxs.net/";
        com.appnexus.opensdk.utils.Settings.BASE_URL = "http://ib.client-testing.adnxs.net/";
        com.appnexus.opensdk.utils.Settings.REQUEST_BASE_URL = "http://ib.client-testing.adnxs.net/mob?";
        com.appnexus.opensdk.utils.Settings.INSTALL_BASE_URL = "http://ib.client-testing.adnxs.net/install?";

        com.evtaria.pgadtech.utils.Log.debug("DEBUGLOG","Pointing to Test Envinoment\n");
    }
    
    private void setProductionMode(){

        com.appnexus.opensdk.utils.Settings.COOKIE_DOMAIN = "http://mediation.adnxs.com/";
        com.appnexus.opensdk.utils.Settings.BASE_URL = "http://mediation.adnxs.com/";
        com.appnexus.opensdk.utils.Settings.REQUEST_BASE_URL = "http://mediation.adnxs.com/mob?";
        com.appnexus.opensdk.utils.Settings.INSTALL_BASE_URL = "http://mediation.adnxs.com/install?";

        com.evtaria.pgadtech.utils.Log.debug("DEBUGLOG","Pointing to Production\n");
    }    
	
	public PendingIntent getPendingIntent() {
		
		return pendingIntent;
	}
	
	/******************************************* App Activation Code start here ******************************************************/
	
	
	public void saveAppActivationStatus() {
		
		// Sets the in-memory flag and persists it with a synchronous commit, so
		// getAppActivationStatus sees it on the next start.
		SharedPreferences.Editor editor = saved_data.edit();		
		app_activated = true;		
		editor.putBoolean("app_activated", app_activated);
		Log.debug("DEBUGLOG", "App Activation Status : "+app_activated);
		editor.commit();
	}

	private void activateApp() {
		
	 	// Like retriveSettings, this queues the task and runs it at once; the callback mirrors the
	 	// result into app_activated.
	 	AppActivationTask  task = new AppActivationTask();
		SyncTaskQueue.init(context);
		SyncTaskQueue.getInstance().add(task);
	        
		task.execute(new SyncTask.Callback() {
				
			@Override
			public void onSuccess(String message) {
				app_activated = true;						
			}
				
			@Override
			public void onFailure(Exception e) {
				app_activated = false;					
			}
		});
	}
	
	private void getAppActivationStatus() {
	
		// Defaults to false when nothing is stored, so a first run requests activation as soon as
		// a token is found.
		app_activated = saved_data.getBoolean("app_activated", false);
		Log.debug("DEBUGLOG", "App Activation Status : "+app_activated);
	}

	public Location getLocation() {
		return location;
	}

	protected void setLocation(Location newLocation) {
		
		location = newLocation;
	}


	public AdView.GENDER getGender() {
		return gender;
	}

	public void setGender(AdView.GENDER gender) {
		this.gender = gender;
	}

	
	
	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	/**
	 * Blocks while the advertising id is looked up, which is why loadAAIDData calls it from its
	 * own thread. The id is cached in saved_data for getAAID.
	 */
	public void getIdThread(){
		
	      try {
	    	  	
	            String id=AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	            SharedPreferences.Editor editor = saved_data.edit();
	            editor.putString("device_id", id);
	            editor.commit();
	            
	        } catch (Exception ex) {
	        	
	        	Log.debug("DEBUGLOG", ""+ex);	        	
	        }
	}
	
	public String getAAID(){
		
		String device_id = saved_data.getString("device_id", "");
		
		// Falls back to the ad SDK's own id when nothing is cached, for example before the
		// background lookup has finished.
		if(TextUtils.isEmpty(device_id) && device_id.length() < 1){
			
	    	  device_id=SDKSettings.getAAID();
	      }
		
		return device_id;
	}
	
}
