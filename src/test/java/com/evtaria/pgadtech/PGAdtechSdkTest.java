/*
 * Drives the SDK's start, settings parsing, access-token polling, event queue and HTTP client
 * against an in-process HttpServer, then checks both the server's request log and the
 * SyncTaskQueue size. setUp points the pgadtech.endpoint system property at the server's random
 * port and resets the queue singleton by reflection, so each test counts queued tasks from zero.
 * Tests start the SDK through start, which signs in first when given a token. They then wait with
 * await, which pumps the main looper so that work posted there gets to run.
 */
package com.evtaria.pgadtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evtaria.pgadtech.config.CheckAccessToken;
import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.config.Constants;
import com.evtaria.pgadtech.event.AdEvent;
import com.evtaria.pgadtech.event.AdEventTask;
import com.evtaria.pgadtech.sync.SyncService;
import com.evtaria.pgadtech.sync.SyncTaskQueue;
import com.evtaria.pgadtech.sync.http.AdtechHttpClient;
import com.evtaria.pgadtech.utils.ExceptionLogger;
import com.evtaria.pgadtech.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The PGAdtech SDK's start, event sync, HTTP client and placeholders against a PG server on
 * 127.0.0.1 that logs "METHOD path accesstoken body" for each request.
 */
@RunWith(RobolectricTestRunner.class)
public class PGAdtechSdkTest {

	/**
	 * Returned for any path ending in placement. The asserts expect pg_banner_1 to be on and
	 * pg_interstitial_1 off, and closeDelay 5 to become 5000 milliseconds.
	 */
	static final String SETTINGS = "{\"settings\":[{\"pg_banner_1\":1,\"pg_interstitial_1\":0},{\"closeDelay\":\"5\"}]}";
	/**
	 * These are the expected log lines for the settings fetch and the activation, each with token
	 * tok and an empty body; they are compared exactly, so any body would fail the match.
	 */
	static final String GET = "GET /api/v1/appevent/placement tok ", PUT = "PUT /api/v1/appevent/integration tok ";
	/**
	 * The server thread adds to this list while the test thread reads it, which is why a
	 * CopyOnWriteArrayList is used.
	 */
	final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * It is volatile because a test changes it while the server thread reads it for each response.
	 */
	volatile int status = 200;
	HttpServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, which is read back for the endpoint property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			requests.add(x.getRequestMethod() + " " + path + " " + x.getRequestHeaders().getFirst("accesstoken") + " "
					+ new String(x.getRequestBody().readAllBytes()));
			// Every other path gets an empty JSON object with the current status.
			byte[] body = (path.endsWith("placement") ? SETTINGS : "{}").getBytes();
			x.sendResponseHeaders(status, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		System.setProperty("pgadtech.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1");
		// Setting the static instance to null drops any queue a previous test filled, so the
		// counts asserted here start from zero.
		Field queue = SyncTaskQueue.class.getDeclaredField("instance");
		queue.setAccessible(true);
		queue.set(null, null);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	Config start(String token) {
		// A null token skips sign-in, which leaves the SDK without an access token.
		if (token != null)
			signIn(token);
		Config.init(app, "key");
		Config.getConfig().doInitalConfiguration();
		return Config.getConfig();
	}

	void signIn(String token) {
		// commit writes synchronously, so the token is in place when this returns.
		app.getSharedPreferences(Constants.PG_CORE_ACCESS_TOKEN, 0).edit().putString(Constants.ACCESS_TOKEN_KEY, token).commit();
	}

	static int queued() {
		return SyncTaskQueue.getInstance().size();
	}

	/**
	 * It polls up to 250 times, 20 ms apart, for about five seconds, idling the main looper each
	 * round; the final assert fails the test if the condition never held.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void startFetchesSettingsActivatesOnceAndLoadsTheAdvertisingId() throws Exception {
		Config config = start("tok");
		SharedPreferences saved = app.getSharedPreferences(Constants.SAVED_DATA, 0);
		// Each of these three comes from a separate asynchronous step, so they are awaited
		// together.
		await(() -> config.getCloseButtonDelay() == 5000 && saved.getBoolean("app_activated", false) && config.getAAID() != null);
		assertTrue(config.getShowAdFlag("pg_banner_1"));
		assertFalse(config.getShowAdFlag("pg_interstitial_1"));
		assertTrue(requests.containsAll(List.of(GET, PUT)));
		// Start leaves two tasks queued. A second start adds only one task and one request, which
		// is consistent with activation happening once.
		assertEquals(2, queued());
		start("tok");
		assertEquals(3, queued());
		await(() -> requests.size() == 3);
	}

	@Test
	public void settingsKeepStatusAndDelayAndQueueAnErrorWhenMalformedOrEmpty() {
		Config.init(app, "key");
		Config config = Config.getConfig();
		// The asserts expect the string value c to be left out of the placement map, and
		// closeDelay 3 to become 3000 ms.
		config.saveSettingData("{\"settings\":[{\"a\":1,\"b\":0,\"c\":\"x\"},{\"closeDelay\":\"3\"}]}");
		assertTrue(config.getShowAdFlag("a"));
		assertFalse(config.getShowAdFlag("b"));
		assertFalse(config.getSettings().getPlacementId_Status().containsKey("c"));
		assertEquals(3000, config.getCloseButtonDelay());
		// The malformed c entry queues one task, and the empty settings array queues another.
		assertEquals(1, queued());
		config.saveSettingData("{\"settings\":[]}");
		assertEquals(2, queued());
	}

	@Test
	public void checkAccessTokenPollsUntilSignedInThenCancelsItsAlarm() throws Exception {
		Config config = start(null);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		CheckAccessToken check = new CheckAccessToken();
		// onReceive is called directly with a null intent. The first call finds no token, the
		// second finds it, and the third cancels the alarm that was scheduled in between.
		check.onReceive(app, null);
		assertFalse(config.isAccessTokenRecieved());
		signIn("tok");
		check.onReceive(app, null);
		assertTrue(config.isAccessTokenRecieved());
		assertNotNull(alarms.getNextScheduledAlarm());
		check.onReceive(app, null);
		assertNull(alarms.getNextScheduledAlarm());
		// Receiving the token leads to the settings fetch and the activation, which are the two
		// requests awaited here.
		await(() -> requests.size() == 2);
	}

	@Test
	public void syncServiceSendsEachQueuedTaskInOrderAndRemovesIt() throws Exception {
		Config config = start("tok");
		await(() -> requests.size() == 2 && config.getAAID() != null);
		requests.clear();
		ExceptionLogger.queueException(app, "boom", "went wrong");
		SyncTaskQueue.getInstance().add(new AdEventTask(new AdEvent.Event().setAdEventType(2).setAdNetworkId("pg_banner_1")));
		// Adding to the queue is expected to start SyncService. Robolectric only records that
		// start, so the test runs the service itself from the recorded intent.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(SyncService.class.getName(), intent.getComponent().getClassName());
		// The service sends all four queued tasks in queue order: the two left from start, which
		// repeat the settings fetch and the activation, then the error, then the ad event. Each
		// task is removed once sent, which empties the queue.
		Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
		await(() -> queued() == 0);
		assertEquals(4, requests.size());
		assertEquals(GET, requests.get(0));
		assertEquals(PUT, requests.get(1));
		// The error body must carry the device's advertising id with idType AAID, and .* skips the
		// fields in between.
		assertTrue(requests.get(2), requests.get(2).matches("POST /api/v1/appevent tok \\{\"errors\":\\[\\{\"cause\":\"boom\",\"message\":\"went wrong\".*"
				+ "\"device\":\\{\"deviceId\":\"" + config.getAAID() + "\",\"idType\":\"AAID\".*"));
		assertTrue(requests.get(3), requests.get(3).startsWith("POST /api/v1/appevent tok {\"events\":[{\"adEventType\":2,\"adNetworkId\":\"pg_banner_1\""));
	}

	@Test
	public void syncServiceStopsWithoutTokenOrNetworkAndRestartsOnReconnect() throws Exception {
		Config config = start(null);
		// Without a token the service stops itself at once, and the queue keeps its one task.
		assertTrue(shadowOf(Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
		assertEquals(1, queued());
		signIn("tok");
		// Reading the token that was just committed triggers the two start requests.
		config.retriveAccessToken();
		await(() -> requests.size() == 2);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept here so it can be restored for the reconnect broadcast.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network the service stops again without sending anything, and the queue
		// now holds 3 tasks.
		assertTrue(shadowOf(Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
		assertEquals(3, queued());
		shadowOf(cm).setActiveNetworkInfo(network);
		// Clearing the earlier started services makes getNextStartedService return only the one
		// caused by the broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The restarted service is only recorded, never run, so the request count stays at 2.
		assertEquals(2, requests.size());
	}

	@Test
	public void httpClientSendsGetPutPostWithTokenAndReturnsAnyStatus() throws Exception {
		start("tok");
		await(() -> requests.size() == 2);
		requests.clear();
		// getData is expected to return the raw body, which is compared whole with SETTINGS.
		assertEquals(SETTINGS, AdtechHttpClient.pushSettingLoadEvent().getData());
		assertTrue(AdtechHttpClient.pushAppActivationEvent().isSuccessful());
		assertTrue(AdtechHttpClient.pushAdEvent("{\"x\":1}"));
		assertEquals(List.of(GET, PUT, "POST /api/v1/appevent tok {\"x\":1}"), requests);
		// A 401 still yields a response carrying its code, while pushAdEvent reports false.
		status = 401;
		assertEquals(401, AdtechHttpClient.pushSettingLoadEvent().getCode());
		assertFalse(AdtechHttpClient.pushAdEvent("{}"));
		// With the server stopped the connection fails, so pushAppActivationEvent gives null and
		// pushAdEvent gives false.
		server.stop(0);
		assertNull(AdtechHttpClient.pushAppActivationEvent());
		assertFalse(AdtechHttpClient.pushAdEvent("{}"));
	}

	@Test
	public void replacePlaceholderCutsThePrefixFillsValuesAndCleansSpacing() throws Exception {
		Config config = start(null);
		await(() -> config.getAAID() != null);
		// The leading adurl= is cut off, the spaces around placeholders are dropped, and pg_cb is
		// expected to become digits.
		Utils.setDomain("tazer.example");
		String url = Utils.replacePlaceholder("adurl=http://h/v?id= pgdevice_id &app=pgbundle_id &dom= pgapp_domain&cb=pg_cb");
		assertTrue(url, url.matches("http://h/v\\?id=" + config.getAAID() + "&app=com\\.velmetro\\.crazytazer&dom=tazer\\.example&cb=\\d+"));
		// Input without the adurl= prefix comes back unchanged.
		assertEquals("short", Utils.replacePlaceholder("short"));
		// no saved id: the SDK's (none here), not a blank; values are URL-encoded
		app.getSharedPreferences(Constants.SAVED_DATA, 0).edit().remove("device_id").commit();
		assertNull(config.getAAID());
		// The space in the app name is encoded as %20, not as +.
		assertEquals("id=&n=Crazy%20Tazer", Utils.replacePlaceholder("adurl=id=pgdevice_id&n=pgapp_name"));
	}
}
