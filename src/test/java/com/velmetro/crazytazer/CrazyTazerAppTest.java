/*
 * Runs the app's own screens and receivers under Robolectric, with the SDK endpoint pointed at a
 * local address where no server runs, so only the app's local behaviour is checked. The tests
 * cover the main activity's banner, dialogs and offers button, the boot receiver's alarm reset,
 * the consent dialogue's OK and settings paths, each offer's link, and the advertising-id
 * service's logging.
 */
package com.velmetro.crazytazer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.evtaria.pgadtech.adview.PGBannerView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrazyTazerAppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void pointAtNoServer() {
		System.setProperty("pgadtech.endpoint", "http://127.0.0.1:9/api/v1");
	}

	@Test
	public void startShowsBannerInterstitialAndConsentAndOpensOffers() {
		CrazyTazerActivity activity = Robolectric.buildActivity(CrazyTazerActivity.class).setup().get();
		// Idling lets the posted banner and interstitial work finish before the views and dialogs
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup holder = (PGBannerView) activity.findViewById(R.id.banner_holder);
		assertEquals(1, holder.getChildCount());
		// the consent dialogue, then the interstitial shown once it loaded
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertNotNull(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.dialogButtonOK));

		activity.findViewById(R.id.offers_button).performClick();
		assertEquals(CpaDEOffersActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootClearsAlarmFlagAndStartRegistersAlarmAgain() {
		// This marks the alarm as registered before the reboot; the receiver must then empty the
		// whole preference file.
		app.getSharedPreferences("ALARM_REGISTER", Context.MODE_PRIVATE).edit().putBoolean("registered", true).commit();
		new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertTrue(app.getSharedPreferences("ALARM_REGISTER", Context.MODE_PRIVATE).getAll().isEmpty());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(CrazyTazerActivity.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is required when an activity is started from a receiver's non-activity context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Starting the activity from that intent must register an alarm whose PendingIntent
		// targets AdvIdSenderService, and must set the flag back to true.
		Robolectric.buildActivity(CrazyTazerActivity.class, started).setup();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		boolean advIdAlarm = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			advIdAlarm |= shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
					.equals(AdvIdSenderService.class.getName());
		}
		assertTrue(advIdAlarm);
		assertTrue(app.getSharedPreferences("ALARM_REGISTER", Context.MODE_PRIVATE).getBoolean("registered", false));
	}

	@Test
	public void consentOkIsKeptButSettingsAsksAgain() {
		Activity activity = Robolectric.buildActivity(CrazyTazerActivity.class).setup().get();
		Dialog consent = ShadowDialog.getShownDialogs().get(0);

		// Tapping the settings text must close the dialogue and open the app-details settings
		// screen.
		consent.findViewById(R.id.setting_text).performClick();
		assertFalse(consent.isShowing());
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		CrazyTazerActivity listener = (CrazyTazerActivity) activity;
		// Settings did not save consent, so a new dialogue shows again.
		new AppSensorDialogue(activity, listener, true).show();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != consent && again.isShowing());

		again.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(again.isShowing());
		// After OK, showing another dialogue must do nothing, so the latest dialog is still the
		// one just dismissed.
		new AppSensorDialogue(activity, listener, true).show();
		assertEquals(again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachOfferOpensItsOwnAddress() {
		Activity activity = Robolectric.buildActivity(CpaDEOffersActivity.class).setup().get();
		int[] ids = { R.id.cool_themes, R.id.ipad_de, R.id.iphone5_de, R.id.android_products,
				R.id.love_test, R.id.glamours_vids, R.id.macbook_5k, R.id.horoscope };
		// These are the expected offer_id values, matched by position with ids.
		String[] offers = { "832", "1638", "1876", "2171", "762", "2167", "1880", "1822" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(offers[i], view.getData().getQueryParameter("offer_id"));
		}
	}

	@Test
	public void advIdServiceLogsTheIdOrTheLookupError() throws Exception {
		AdvIdSenderService service = Robolectric.buildService(AdvIdSenderService.class).create().get();

		// the lookup refuses the main thread
		service.getAdvertismentId(service);
		// The refusal is stored under the error key instead of being thrown.
		assertNotNull(service.map.get("error in getting ad id"));

		// onHandleIntent must do the lookup off the main thread; the loop waits up to two seconds,
		// 100 rounds of 20 ms, for ad_id.
		service.onHandleIntent(new Intent());
		for (int i = 0; i < 100 && service.map.get("ad_id") == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final String[] id = new String[1];
		// The expected id is looked up on a separate thread for the same reason, then compared
		// with the stored one.
		Thread lookup = new Thread(new Runnable() {
			public void run() {
				try {
					id[0] = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		lookup.start();
		lookup.join();
		assertEquals(id[0], service.map.get("ad_id"));
		// Limited Ad is stored as the string false, not as a boolean.
		assertEquals("false", service.map.get("Limited Ad"));
		assertNotNull(service.map.get("Tick time"));
	}
}
