/*
 * Shows an SDK BannerAdView inside a PGBannerView supplied by the caller. loadAd goes through
 * validateDataAndLoadBanner, which checks the placement id against server settings and makes sure
 * an access token exists. displayBanner then creates the view, sets its size, border and
 * demographics, starts the load, reports the request and adds the view to the holder. SDK
 * callbacks reach the PGAdView notify methods through newListener. Size, border and holder are
 * only read in displayBanner, so they must be set before loadAd.
 */
package com.evtaria.pgadtech.adview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.BannerAdView;
import com.appnexus.opensdk.ResultCode;
import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.config.RetriveUserProfile;
import com.evtaria.pgadtech.utils.ExceptionLogger;
import com.evtaria.pgadtech.utils.Log;

import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PGBanner extends PGAdView
{
	private PGBannerView holder;
	int width;
	int height;
	boolean displayBorder;
	int borderColor;
	int borderSize;
	protected boolean displayed;
	private BannerAdView banner;
	private ImageView img;
	/**
	 * Created by waitForBannerToLoad and cancelled by CacheBanner.
	 */
	private Timer timer;

	public PGBanner(Activity activity ,String placementId , int width , int height,PGBannerView holder)
	{
		// Ad type 1 marks this view as a banner in events and logs.
		super(activity ,1);
		setPlacementId(placementId);
		setAdWidth(width);
		setAdHeight(height);
		setAdHolder(holder);
	}

	private void getUserProfile(Activity activity)
	{
		if(!RetriveUserProfile.isUserProfileLoaded)
		{
			RetriveUserProfile userProfile = new RetriveUserProfile();
			userProfile.getUserProfileData(activity);
		}
	}

	public int getAdWidth()
	{
		return width;
	}
	
	public void setAdWidth(int width)
	{
		this.width = width;
	}

	public int getAdHeight()
	{
		return height;
	}

	public void setAdHeight(int height)
	{
		this.height = height;
	}

	public boolean isBorderVisible()
	{
		return displayBorder;
	}

	public void showBorder(boolean displayBorder)
	{
		this.displayBorder = displayBorder;
	}

	public int getBorderColor()
	{
		return borderColor;
	}
	
	public void setBorderColor(final int borderColor)
	{
		this.borderColor = borderColor;
	}

	public int getBorderSize()
	{
		return borderSize;
	}

	public void setBorderSize(int borderSize)
	{
		this.borderSize = borderSize;
	}

	public void setAdHolder(PGBannerView holder)
	{
		this.holder = holder;
	}

	public void loadAd()
	{
		try
		{
			validateDataAndLoadBanner();
		}
		catch (Exception e) {
			Log.debug("DEBIGINFO", "Unable to load Banner :"+e);
		}
	}

	public View getView() {
		return banner;
	}

	private AdListener newListener()
	{
		return new AdListener()
		{
			public void onAdLoaded(AdView adView)
			{
				notifyThatAdWasLoaded();
			}

			public void onAdRequestFailed(AdView adView , ResultCode errorCode)
			{
				// The ResultCode ordinal becomes the error code and its name becomes the message.
				notifyThatAdFailedToLoad(errorCode.ordinal(),errorCode.name());
			}

			public void onAdExpanded(AdView adView)
			{
			}

			// A collapse is reported to the listener as a dismissal.
			public void onAdCollapsed(AdView adView)
			{
				notifyThatAdScreenDissmissed();
			}

			public void onAdClicked(AdView adView)
			{

				// Banner clicks pass null extra data, so listeners must accept null.
				notifyThatAdWasClicked(null);
			}
		};
	}

	protected void waitForBannerToLoad()
	{
		timer = new Timer();
		// This overload of schedule runs the task once, 3000 ms after the call.
		timer.schedule(new CacheBanner() , 3000);
	}

	class CacheBanner extends TimerTask
	{
		public void run()
		{
			try
			{
				if(banner == null)
					timer.cancel();

				else
				{
					banner.setDrawingCacheEnabled(true);
					Bitmap b = banner.getDrawingCache();
					// Three pixels are sampled on the middle row at 1/2, 1/3 and 2/3 of the width;
					// for a 300x50 bitmap that is (150,25), (100,25) and (200,25). The timer is
					// cancelled only when the centre pixel differs from both others.
					int pixel1=b.getPixel(b.getWidth()/2,b.getHeight()/2);
					int pixel2=b.getPixel(b.getWidth()/3,b.getHeight()/2);
					int pixel3=b.getPixel((2*b.getWidth())/3,b.getHeight()/2);

					// differing sample pixels mean the banner content has been drawn
					if(pixel1!=pixel2&&pixel1!=pixel3)
						timer.cancel();

					// The cache was enabled only for this sample, so it is released again.
					banner.destroyDrawingCache();
				}
			}
			catch (Exception e) {
				// Any failure, such as a missing drawing cache, also stops the timer.
				timer.cancel();
			}
		}
	}

	/**
	 * The border is a stroked rectangle set as the holder's background, not the banner's, using
	 * the colour and size in effect at call time.
	 */
	private void addBorder() {
		RectShape rect = new RectShape();
		ShapeDrawable rectShapeDrawable = new ShapeDrawable(rect);
		Paint paint = rectShapeDrawable.getPaint();
		paint.setColor(getBorderColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getBorderSize());
		holder.setBackgroundDrawable(rectShapeDrawable);
	}

	public void validateDataAndLoadBanner()
	{
		try
		{
			if(placementId != null && !TextUtils.isEmpty(placementId))
			{
				// There are three outcomes here. A known id whose show flag is false stops the
				// load. An unknown id stops once settings have been retrieved and also queues a
				// mismatch exception. An unknown id before settings are retrieved triggers a
				// settings fetch, and the load continues without checking the flag.
				if(Config.getConfig().getSettings().getPlacementId_Status().containsKey(placementId))
				{
					boolean placementId_status = Config.getConfig().getShowAdFlag(placementId);
					if(!placementId_status) {
						Log.debug("DEBUGLOG", "Ads are switched off from Server for this Placement Id :"+placementId+"\n");
						return;
					}
				}
				else
				{
					if(Config.getConfig().isSettingsRetrived) {
						ExceptionLogger.queueException(Config.getConfig().getContext() , "Settings Mismatch" , "App developer placement Id is not found in settings.");
						Log.debug("DEBUGLOG","Invalid Placement Id not in Settings : "+placementId+"\n");
						return;
					}
					else
					{
						Config.getConfig().retriveSettings();
					}
				}

				// A missing token is fetched once, and the load goes on only if the flag reads
				// true right after that call.
				if(!Config.getConfig().isAccessTokenRecieved())
				{
					Config.getConfig().retriveAccessToken();
					if(!Config.getConfig().isAccessTokenRecieved()) {
						Log.debug("DEBUGLOG","Access Token not retrived failed to request banner ad\n");
						return;
					}
				}

				// With no holder, validation still runs but nothing is displayed and no request
				// event is queued.
				if(holder != null)
					displayBanner();
			}
			else {
				Log.debug("DEBUGLOG","Invalid Placement Id :"+placementId+"\n");
			}
		}
		catch (Exception e) {
			Log.debug("DEBUGLOG","Problem in Loading banner : "+e+"\n");
		}
	}

	private void displayBanner()
	{
		try
		{
			banner = new BannerAdView(activity);
			banner.setPlacementID(getPlacementId());
			banner.setShouldServePSAs(true);
			banner.setOpensNativeBrowser(true);
			banner.setAdListener(newListener());
			// The height is scaled by Config.density; for example, 50 at density 2.0 gives 100.
			// The width fills the parent.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , (int)(getAdHeight() * Config.density) );
			banner.setLayoutParams(lp);
			// The ad size uses the unscaled values, while the max size scales only the height.
			banner.setAdSize(getAdWidth() , getAdHeight());
			banner.setMaxSize(getAdWidth() , (int)(getAdHeight() * Config.density) );

			if (isBorderVisible()) {
				addBorder();
			}
			// Demographics are set before banner.loadAd, so they are in place when the load
			// starts.
			putDemographicsData();
			banner.loadAd();
			notifyThatAdWasRequested();
			holder.addView(banner);
			Log.debug("DEBUGLOG","Banner request with Placement Id:"+placementId);
		}
		catch (Exception e) {
			Log.debug("DEBUGLOG","Banner request failed :"+e);
		}
	}

	
	/**
	 * Loads cached_ad.png from the app's private files into a transparent ImageView. If that
	 * fails, an empty ImageView is returned.
	 */
	private ImageView getBitmapFromAsset()
	{
		img = new ImageView(Config.getConfig().getContext());
		img.setBackgroundColor(Color.TRANSPARENT);
		try {
			FileInputStream fin = Config.getConfig().getContext().openFileInput("cached_ad.png");
			if(fin != null && fin.available() > 0)
			{
				Bitmap bmp = BitmapFactory.decodeStream(fin);
				img.setImageBitmap(bmp);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}
	
	private void putDemographicsData() {
		try {
			// A null or empty age falls back to the Config age. Exceptions are swallowed, so
			// missing demographics never stop the load.
			if(TextUtils.isEmpty(age))
			{
				banner.setAge(Config.getConfig().getUserAge());
			}
			else {
				banner.setAge(age);
			}
		}
		catch (Exception e) {

		}
		
		try {
			// A null gender falls back to Config; otherwise each value maps one-to-one onto the
			// SDK enum.
			if(gender == null)
				banner.setGender(Config.getConfig().getGender());
			else {
				if(gender == GENDER.MALE)
					banner.setGender(AdView.GENDER.MALE);

				if(gender == GENDER.FEMALE)
					banner.setGender(AdView.GENDER.FEMALE);

				if(gender == GENDER.UNKNOWN)
					banner.setGender(AdView.GENDER.UNKNOWN);
			}
		}
		catch (Exception e) {
			
		}
	}

}
