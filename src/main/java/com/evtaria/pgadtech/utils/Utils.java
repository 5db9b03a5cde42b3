/*
 * Static helpers that read device, app and network facts and fill an ad URL template with them.
 * replacePlaceholder calls most of the other getters, and several of them catch failures and
 * return a fallback such as "0.0" or an empty string. getUserAgent, getBundleId and getAppName
 * read the context from Config, so Config must hold one before they run. The only state is the app
 * domain, set by setDomain and read back when the template's domain token is replaced.
 */
package com.evtaria.pgadtech.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.appnexus.opensdk.SDKSettings;
import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.sync.SyncService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.conn.util.InetAddressUtils;

public class Utils {
	
	private static String domainName = "";
	
	public static String getVersion(Context context){
		String version = "unknown";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // For versionCode 12 and versionName "1.4" this yields "12-1.4"; if the package lookup
            // fails the result stays "unknown".
            version = pInfo.versionCode + "-" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
		return version;
	}

	public static String getPackage(Context context){
		return context.getPackageName();
	}

	public static void startSyncService(Context context){
		context.startService(new Intent(context, SyncService.class));
	}

	private Utils(){

	}
	
	public static boolean isConnected(Context context) {
		boolean isConnected = false;
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if(cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			// A network that is still connecting already counts as connected.
			if(networkInfo != null && networkInfo.isConnectedOrConnecting())
				isConnected = true;
		}
		return isConnected;
	}
	
	
	public static String getIpAddress() {
		String ip = "";
		try {
			
			Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (enumNetworkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
				Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
				while (enumInetAddress.hasMoreElements()) {
					InetAddress inetAddress = enumInetAddress.nextElement();

					// Every interface is scanned and ip is overwritten on each match, so the last
					// non-loopback IPv4 address in enumeration order wins; with none, or on
					// SocketException, the result is empty.
					if (!inetAddress.isLoopbackAddress()) {
						if(InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){
							ip = inetAddress.getHostAddress().toString();
						}
						
					}

				}
			}
		} catch (SocketException ex) {

		}
		return ip;
	}
	
	public static String getTimeZone(){
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
		Date currentLocalTime = cal.getTime();
		// The formatter uses the default time zone, not the GMT calendar, so the result is the
		// device's own offset in RFC 822 form, such as "+0530" or "-0800".
		DateFormat date = new SimpleDateFormat("Z"); 
		 
		String localTime = date.format(currentLocalTime);
		return localTime;
	}
	
	public static String getUserAgent(){
		String userAgent = "";
		try{
			WebView webview = new WebView(Config.getConfig().getContext());
			userAgent = webview.getSettings().getUserAgentString();
		}catch(Exception e){
			android.util.Log.d("ERROR", e.getMessage());
		}
		return userAgent;
	}
	
	public static String getBundleId(){
		return Config.getConfig().getContext().getPackageName();
	}
	
	public static String getLat(){
		String lat = "0.0";
		try{
			// With location turned off this yields "0.0"; any exception also leaves the "0.0"
			// default in place.
			lat = SDKSettings.getLocationEnabled()?"" + SDKSettings.getLocation().getLatitude():"0.0";
		}
		catch(Exception e){
			
		}
		
		return lat;
	}
	public static String getLon(){
		String lon = "0.0";
		try{
			lon = SDKSettings.getLocationEnabled()?"" + SDKSettings.getLocation().getLongitude():"0.0";
		}
		catch(Exception e){
			
		}
		return lon;
	}
	
	public static String getAppName(){
		
		String title = "com.default.package";
		PackageManager packageManager = Config.getConfig().getContext().getPackageManager();
		try{
			ApplicationInfo applicationInformation = packageManager.getApplicationInfo(
					getPackage(Config.getConfig().getContext()), 0);
			// Falls back to "com.default.package" if the label lookup throws or returns no info.
			title = applicationInformation != null ? (String) packageManager.getApplicationLabel(applicationInformation) : "com.default.package";
		}
		catch(Exception e){
			
		}
		return title;
	}
	
	
	/**
	 * Drops the first six characters, then swaps each placeholder token for a live value. An input
	 * shorter than six characters is kept whole, because the substring exception is caught. Each
	 * value is URL-encoded.
	 */
	public static String replacePlaceholder(String adUrl){
		android.util.Log.d("URL", adUrl);
		try{
			// drop the 6-character prefix in front of the URL
			adUrl = adUrl.substring(6);
		}
		catch(Exception e){
			
		}
		// Each replace swaps every occurrence of its token; for example, once the prefix is gone,
		// "ip=pguser_ip_addr" becomes "ip=" followed by the encoded IPv4 address.
		adUrl = adUrl.replace("pgapp_name", encode(getAppName()));
		adUrl = adUrl.replace("pguser_ip_addr", encode(getIpAddress()));
		adUrl = adUrl.replace("pgdevice_id", encode(Config.getConfig().getAAID()));
		adUrl = adUrl.replace("pgbundle_id", encode(getBundleId()));
		adUrl = adUrl.replace("pg_ua", encode(getUserAgent()));
		adUrl = adUrl.replace("pg_lat", encode(getLat()));
		adUrl = adUrl.replace("pg_lon", encode(getLon()));
		// The pg_cb token gets a random integer from 0 to 99998, inserted without encoding.
		adUrl = adUrl.replace("pg_cb", "" + (int)(Math.random() * 99999));
		// After the last token, a space before & or after = is removed, so "a=1 &b= 2" becomes
		// "a=1&b=2".
		adUrl = adUrl.replace("pgapp_domain", encode(getDomain())).replace(" &", "&").replace("= ", "=");
		
		android.util.Log.d("URL", adUrl);
		return adUrl;
	}
	
	/**
	 * A value as it may stand in a URL; no value (the advertising ID not known yet) gives "".
	 */
	private static String encode(String value){
		return value == null ? "" : Uri.encode(value);
	}
	
	private static String getDomain(){
		return domainName;
	}
	
	/**
	 * Stored in a static field shared by all callers; until this runs, pgapp_domain is replaced
	 * with the initial empty value.
	 */
	public static void setDomain(String app_domain){
		Utils.domainName = app_domain;
	}

}
