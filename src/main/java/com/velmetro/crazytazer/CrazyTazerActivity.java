/*
 * Main screen. onCreate initializes the ad agent and config with one key, then requests a banner
 * and an interstitial that shows itself once loaded. It schedules a daily service alarm guarded by
 * a stored flag, shows the consent dialogue and wires the offers button. The activity also acts as
 * the dialogue's listener.
 */
package com.velmetro.crazytazer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evtaria.api.PGAgent;
import com.evtaria.pgadtech.adview.PGAdViewListener;
import com.evtaria.pgadtech.adview.PGBanner;
import com.evtaria.pgadtech.adview.PGBannerView;
import com.evtaria.pgadtech.adview.PGInterstitial;
import com.evtaria.pgadtech.config.Config;

import java.util.Map;

/**
 * Launcher: signs in and starts the ad SDK, shows a banner and an interstitial, registers the
 * advertising-ID alarm and asks for consent.
 */
public class CrazyTazerActivity extends Activity implements onDialogueClickListener {

	static final String API_KEY = "crazytazer";
	static final String BANNER_PLACEMENT_ID = "pg_banner_1";
	static final String INTERSTITIAL_PLACEMENT_ID = "pg_interstitial_1";

	PGInterstitial interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Both SDK entry points get the same key, and config is set up before any ad object is
		// built.
		PGAgent.init(this, API_KEY);
		Config.init(getApplication(), API_KEY);
		Config.getConfig().doInitalConfiguration();

		// Requests a 320 by 50 banner right away, shown in the layout's holder view.
		new PGBanner(this, BANNER_PLACEMENT_ID, 320, 50,
				(PGBannerView) findViewById(R.id.banner_holder)).loadAd();

		interstitial = new PGInterstitial(this, INTERSTITIAL_PLACEMENT_ID);
		interstitial.setAdListener(new PGAdViewListener() {

			@Override
			public void onAdRequested() {
			}

			@Override
			public void onAdRequestSucceeded() {
				// Shows the ad as soon as it loads; a failed request shows nothing and is not
				// retried.
				interstitial.showAd();
			}

			@Override
			public void onAdRequestFailed(int resultCode, String msg) {
			}

			@Override
			public void onAdInteraction(Map<String, String> extraData) {
			}

			@Override
			public void onDismissAdScreen() {
			}
		});
		interstitial.loadAd();

		registerAdvIdAlarm();
		new AppSensorDialogue(this, this, true).show();

		findViewById(R.id.offers_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CrazyTazerActivity.this, CpaDEOffersActivity.class));
			}
		});
	}

	/**
	 * Registers the repeating AdvIdSenderService alarm once; BootUpReceiver clears the flag, since
	 * alarms do not survive a reboot.
	 */
	private void registerAdvIdAlarm() {
		SharedPreferences prefs = getSharedPreferences("ALARM_REGISTER", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("registered", false)) {
			// Request code 0 and no flags, so the same intent maps to the same PendingIntent on
			// each call.
			PendingIntent pendingIntent = PendingIntent.getService(this, 0,
					new Intent(this, AdvIdSenderService.class), 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC at the current time fires at once and then once a day; RTC alarms do not wake a
			// sleeping device.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
					AlarmManager.INTERVAL_DAY, pendingIntent);
			// commit writes synchronously, so the flag is stored before onCreate goes on.
			prefs.edit().putBoolean("registered", true).commit();
		}
	}

	@Override
	public void onSettingTextClicked() {
		// Opens this app's page in the system settings.
		startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", getPackageName(), null)));
	}

	@Override
	public void onOkButtonClicked() {
	}
}
