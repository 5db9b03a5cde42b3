/*
 * Loads PG banners and interstitials in a Robolectric activity, against a local server that
 * answers every request with the same settings JSON. The tests then check the listener callbacks,
 * the views made and the tasks left in SyncTaskQueue. start mirrors the launcher's start-up and,
 * when signed in, waits up to five seconds for the settings. drain empties the queue into a string
 * of event-type digits, a bar, and each task's class name and JSON, which the tests match with
 * startsWith and contains. setUp resets the queue singleton and builds a fresh activity before
 * each test.
 */
package com.evtaria.pgadtech.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaria.api.PGAgent;
import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.config.Constants;
import com.evtaria.pgadtech.sync.SyncTaskQueue;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PGAdViewTest {

	/**
	 * pg_banner_1 and pg_interstitial_1 are on, pg_off is off and pg_unknown is absent;
	 * validationStopsOrGoesOnInOrder relies on all three cases.
	 */
	private static final String SETTINGS = "{\"settings\":[{\"pg_banner_1\":1,\"pg_interstitial_1\":1,\"pg_off\":0,\"closeDelay\":\"2\"}]}";
	private Activity activity;
	/**
	 * The tests compare its toString, so both the order and any duplicates matter.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final PGAdViewListener listener = new PGAdViewListener() {
		public void onAdRequested() { heard.add("requested"); }
		public void onAdRequestSucceeded() { heard.add("loaded"); }
		public void onAdRequestFailed(int resultCode, String msg) { heard.add("failed"); }
		public void onAdInteraction(Map<String, String> extraData) { heard.add("clicked"); }
		public void onDismissAdScreen() { heard.add("dismissed"); }
	};

	/** The PG server on this machine, answering the settings (and the app's activation). */
	private static HttpServer server;

	@BeforeClass
	public static void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// SETTINGS.length() counts chars, and it equals the byte count only because the JSON
			// is plain ASCII.
			exchange.sendResponseHeaders(200, SETTINGS.length());
			exchange.getResponseBody().write(SETTINGS.getBytes());
			exchange.close();
		});
		server.start();
		System.setProperty("pgadtech.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
		// The property is cleared after stopping so no endpoint is left pointing at a closed port.
		System.clearProperty("pgadtech.endpoint");
	}

	@Before
	public void setUp() throws Exception {
		Field instance = SyncTaskQueue.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The launcher's start: sign-in, Config.init, doInitalConfiguration, and the settings fetched. */
	private void start(boolean signedIn) throws InterruptedException {
		if (signedIn) PGAgent.init(activity, "key");
		Config.init(activity.getApplication(), "key");
		Config.getConfig().doInitalConfiguration();
		// Only a signed-in start waits, for up to 500 rounds of 10 ms, leaving as soon as
		// settingRequested is true; a signed-out start returns at once.
		for (int i = 0; signedIn && i < 500 && !Config.getConfig().settingRequested; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Empties the queue: the ad event types queued, in order, then '|' and every task as JSON. */
	private String drain() {
		StringBuilder types = new StringBuilder(), tasks = new StringBuilder("|");
		SyncTaskQueue.init(activity);
		// peek and remove both work on the head, so tasks are reported in queue order.
		for (SyncTaskQueue q = SyncTaskQueue.getInstance(); q.size() > 0; q.remove()) {
			String json = q.peek().getClass().getSimpleName() + new Gson().toJson(q.peek());
			// Only the first single-digit adEventType in each task is taken, and a task without
			// one adds nothing to the type list.
			Matcher m = Pattern.compile("adEventType\":(\\d)").matcher(json);
			types.append(m.find() ? m.group(1) : "");
			tasks.append(json);
		}
		// For example, three event tasks of types 1, 2 and 3 followed by a SettingsTask give a
		// string that starts 123|.
		return types.append(tasks).toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The banner's ad view, null when the checks stopped before it was made. */
	private View loadBanner(String placementId) {
		// A fresh PGBannerView holder is made for each call, so no earlier ad view is reused.
		PGBanner banner = new PGBanner(activity, placementId, 320, 50, new PGBannerView(activity));
		banner.setAdListener(listener);
		banner.loadAd();
		idle();
		return banner.getView();
	}

	private static String text(View adView) {
		// This expects the ad view's first child to be a TextView, whose text the demographics
		// test reads.
		return ((TextView) ((ViewGroup) adView).getChildAt(0)).getText().toString();
	}

	@Test
	public void bannerAsTheLauncherShowsIt() throws Exception {
		start(true);
		PGBannerView holder = new PGBannerView(activity);
		PGBanner banner = new PGBanner(activity, "pg_banner_1", 320, 50, holder);
		banner.setAdListener(listener);
		banner.showBorder(true);
		banner.loadAd();
		idle();
		// The loaded view becomes the holder's first child, and showBorder(true) gives the holder
		// a ShapeDrawable background.
		assertEquals(banner.getView(), holder.getChildAt(0));
		assertTrue(holder.getBackground() instanceof ShapeDrawable);
		banner.getView().performClick();
		assertEquals("[requested, loaded, clicked]", heard.toString());
		// The three steps must queue event types 1, 2 and 3, in that order, ahead of any task
		// without a type.
		assertTrue(drain().startsWith("123|"));
	}

	@Test
	public void interstitialAsTheLauncherShowsIt() throws Exception {
		start(true);
		PGInterstitial interstitial = new PGInterstitial(activity, "pg_interstitial_1");
		interstitial.setAdListener(listener);
		interstitial.setTransparent(true);
		interstitial.loadAd();
		idle();
		interstitial.showAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// setTransparent(true) must leave a ColorDrawable of color 0 on the ad view.
		assertEquals(0, ((ColorDrawable) interstitial.getView().getBackground()).getColor());
		dialog.dismiss();
		idle();
		assertEquals("[requested, loaded, dismissed]", heard.toString());
		// Only types 1 and 2 appear, so dismissing adds no task with an event type.
		assertTrue(drain().startsWith("12|"));

		// showAd loads first when nothing was loaded, and shows the ad once it has loaded
		PGInterstitial unloaded = new PGInterstitial(activity, "pg_interstitial_1");
		unloaded.showAd();
		idle();
		// The showing dialog must differ from the dismissed one, which shows that showAd made its
		// own.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void drawnBannerCheckLeavesTheViewsCacheUsable() throws Exception {
		start(true);
		PGBanner banner = new PGBanner(activity, "pg_banner_1", 320, 50, new PGBannerView(activity));
		banner.loadAd();
		idle();
		banner.getView().layout(0, 0, 320, 50);
		// CacheBanner runs on the test thread after a manual layout, so the view has a size to
		// draw; its drawing cache must not be recycled afterwards.
		banner.new CacheBanner().run();
		assertFalse(banner.getView().getDrawingCache().isRecycled());
	}

	@Test
	public void validationStopsOrGoesOnInOrder() throws Exception {
		start(false);
		PGAgent.init(activity, "key");
		// Discarding what start and init queued means the next drain shows only what loadBanner
		// caused.
		drain();
		// settings not fetched yet: fetch them and go on
		assertNotNull(loadBanner("pg_banner_1"));
		assertTrue(drain().contains("SettingsTask"));
		// no token: stop
		activity.getSharedPreferences(Constants.PG_CORE_ACCESS_TOKEN, Context.MODE_PRIVATE).edit().clear().commit();
		start(false);
		assertNull(loadBanner("pg_banner_1"));

		start(true);
		drain();
		// An empty id, a disabled placement and an unknown one each stop the load. The queue then
		// holds only tasks with no event type, one of which mentions Settings Mismatch.
		assertNull(loadBanner(""));
		assertNull(loadBanner("pg_off"));
		assertNull(loadBanner("pg_unknown"));
		String queued = drain();
		assertTrue(queued, queued.startsWith("|") && queued.contains("Settings Mismatch"));
		// Only the first load in this test reached the listener; every stopped load left it
		// silent.
		assertEquals("[requested, loaded]", heard.toString());
	}

	@Test
	public void explicitDemographicsComeBeforeConfig() throws Exception {
		// The saved values act as config. The banner's explicit age and gender must take
		// precedence, while the interstitial, given neither, falls back to the saved ones.
		activity.getSharedPreferences(Constants.SAVED_DATA, Context.MODE_PRIVATE).edit()
				.putString("gender", "female").putString("age", "25-34").commit();
		start(true);
		PGBanner banner = new PGBanner(activity, "pg_banner_1", 320, 50, new PGBannerView(activity));
		banner.setAge("40");
		banner.setGender(PGAdView.GENDER.MALE);
		banner.loadAd();
		PGInterstitial interstitial = new PGInterstitial(activity, "pg_interstitial_1");
		interstitial.loadAd();
		idle();
		assertTrue(text(banner.getView()).contains("age 40, MALE"));
		assertTrue(text(interstitial.getView()).contains("age 25-34, FEMALE"));
	}

	@Test
	public void offlineLoadFailsWithEvent4() throws Exception {
		start(true);
		// Without an active network the load must fail. The listener hears failed, and the first
		// queued event type is 4, with NETWORK_ERROR in its JSON.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PGInterstitial interstitial = new PGInterstitial(activity, "pg_interstitial_1");
		interstitial.setAdListener(listener);
		interstitial.loadAd();
		idle();
		assertEquals("[requested, failed]", heard.toString());
		String queued = drain();
		assertTrue(queued, queued.startsWith("14|") && queued.contains("NETWORK_ERROR"));
	}
}
