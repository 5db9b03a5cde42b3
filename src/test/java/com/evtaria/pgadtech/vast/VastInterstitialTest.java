/*
 * Plays VAST interstitials through two adapters, the PG one and the mediated one in
 * com.appnexus.opensdk.mediatedviews, each of which starts its own VastInterstitial activity with
 * an adUrl extra. setUp serves a VAST document from a local HttpServer, registers media info for
 * the first media file with ShadowMediaPlayer, and wires an InterstitialAdView whose listener
 * records every callback name. request checks the started activity and its URL, then launches it.
 * play and surface fire the SurfaceHolder callbacks by hand, and idleUntil pumps the main looper
 * while background fetches finish.
 */
package com.evtaria.pgadtech.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdViewController;
import com.evtaria.pgadtech.config.Config;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = VastInterstitialTest.RealVideoView.class)
public class VastInterstitialTest {

    /** Runs VideoView's own code over Robolectric's MediaPlayer, which stands in for the decoder. */
    @Implements(VideoView.class)
    public static class RealVideoView extends ShadowSurfaceView {
    }

    private HttpServer server;
    private String base;
    private final List<String> heard = new ArrayList<>();
    private MediatedInterstitialAdViewController controller;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The first MediaFile URL is padded with a newline and spaces. Only that URL, trimmed,
        // gets media info below, so playback depends on the player taking the first URL without
        // its whitespace.
        byte[] vast = ("<VAST version=\"2.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles><MediaFile>\n " + base
                + "/ad.mp4 </MediaFile><MediaFile>" + base + "/other.mp4</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives></InLine></Ad></VAST>").getBytes("UTF-8");
        server.createContext("/vast.xml", x -> {
            x.sendResponseHeaders(200, vast.length);
            x.getResponseBody().write(vast);
            x.close();
        });
        server.start();
        // MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/ad.mp4"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        InterstitialAdView adView = new InterstitialAdView(RuntimeEnvironment.getApplication());
        // The dynamic proxy handles every AdListener method by recording its name, so heard lists
        // the callbacks in arrival order.
        adView.setAdListener((AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class<?>[] {AdListener.class}, (proxy, method, args) -> heard.add(method.getName())));
        controller = new MediatedInterstitialAdViewController(adView);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pgAdapterPlaysTheServedMediaKeepsItsPositionAndShowsCloseAtTheEnd() throws Exception {
        Config.init(RuntimeEnvironment.getApplication(), "key");
        Config.getConfig().doInitalConfiguration();
        // The PG adapter is given pgvast followed by the URL. It is expected to strip that prefix
        // and fill pgbundle_id with the package name, which needs Config to be initialised first.
        ActivityController<?> activity = request(new PGVastInterstitial(), "pgvast" + base + "/vast.xml?b=pgbundle_id",
                VastInterstitial.class, base + "/vast.xml?b=com.velmetro.crazytazer");
        VideoView player = play(VastInterstitial.playPauseToggle);
        // Close stays hidden while the video plays.
        assertEquals(View.INVISIBLE, VastInterstitial.close.getVisibility());

        // After 500 ms of playback, pause destroys the surface and resume recreates it. The
        // position of at least 500 shows that playback continued from where it stopped rather than
        // from zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.pause();
        surface(player, false);
        activity.resume();
        surface(player, true);
        idleUntil(player::isPlaying);
        assertTrue(player.getCurrentPosition() >= 500);

        // Another 1600 ms takes playback past the 2000 ms duration, since 500 plus 1600 is 2100,
        // so completion reveals close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, VastInterstitial.close.getVisibility());
    }

    @Test
    public void appnexusAdapterReportsATapAsClickAndTheTapPauses() throws Exception {
        // This adapter gets the plain URL, and it must replace pgapp_name with the app's label,
        // TestApp.
        request(new com.appnexus.opensdk.mediatedviews.PGVastInterstitial(), base + "/vast.xml?app=pgapp_name",
                com.appnexus.opensdk.mediatedviews.VastInterstitial.class, base + "/vast.xml?app=TestApp");
        View toggle = com.appnexus.opensdk.mediatedviews.VastInterstitial.playPauseToggle;
        VideoView player = play(toggle);
        // A down followed by an up at the same point is a tap, which must pause the player and
        // report onAdClicked after onAdLoaded.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            toggle.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked"), heard);
    }

    @Test
    public void closeShowsWhenTheFetchFails() throws Exception {
        // Both activities fetch a path the server has no context for, so the fetch fails, and each
        // must still show its close button.
        Robolectric.buildActivity(VastInterstitial.class, new Intent().putExtra("adUrl", base + "/missing")).setup();
        Robolectric.buildActivity(com.appnexus.opensdk.mediatedviews.VastInterstitial.class,
                new Intent().putExtra("adUrl", base + "/missing")).setup();
        // close is a static field on each activity class, so it is read without holding the
        // activity.
        idleUntil(() -> VastInterstitial.close.getVisibility() == View.VISIBLE
                && com.appnexus.opensdk.mediatedviews.VastInterstitial.close.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, VastInterstitial.close.getVisibility());
        assertEquals(View.VISIBLE, com.appnexus.opensdk.mediatedviews.VastInterstitial.close.getVisibility());
    }

    private ActivityController<?> request(MediatedInterstitialAdView adapter, String parameter, Class<?> activity,
            String adUrl) {
        // The adapter must report onAdLoaded and start the activity. Robolectric only records the
        // intent, so building from it is what runs the activity.
        adapter.requestAd(controller, host, parameter, "uid", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        assertEquals(adUrl, started.getStringExtra("adUrl"));
        assertEquals("onAdLoaded", heard.get(0));
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), started).setup();
    }

    private static VideoView play(View toggle) throws Exception {
        // The toggle's first child is expected to be the VideoView.
        VideoView player = (VideoView) ((ViewGroup) toggle).getChildAt(0);
        surface(player, true);
        idleUntil(player::isPlaying);
        return player;
    }

    /**
     * Every registered callback is fired because Robolectric's fake holder never calls them
     * itself. VideoView opens its media on surfaceCreated and releases it on surfaceDestroyed.
     */
    private static void surface(VideoView player, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /**
     * It waits up to 300 rounds of 10 ms and asserts nothing, so callers check the outcome
     * themselves.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
