/*
 * For each adapter, reads the media URL from the served document and registers a 5 s clip for it
 * with ShadowMediaPlayer. It then requests an ad and builds the activity the adapter launches,
 * firing surface creation by hand. The main looper is advanced in 100 ms steps with one line
 * printed per second, and the video is tapped twice before close is tapped.
 */
package com.velmetro.crazytazer;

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
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdViewController;
import com.appnexus.opensdk.ResultCode;
import com.appnexus.opensdk.TargetingParameters;

import java.net.URL;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the AppNexus SDK's part for the two VAST mediation adapters on Robolectric, which stands in
 * for the device: asks each adapter for an ad with the VAST document that stubs/pgserver serves,
 * then runs the activity it starts until the video ends, printing what it sees. Not a test: run with
 * `mvn test -Dtest=StartVast -Dpgadtech.endpoint=http://127.0.0.1:8089/api/v1` while stubs/pgserver runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartVast.RealVideoView.class)
public class StartVast {

	/** Runs VideoView's own code over Robolectric's MediaPlayer, which stands in for the decoder. */
	@Implements(VideoView.class)
	public static class RealVideoView extends ShadowSurfaceView {
	}

	@Test
	public void vast() throws Exception {
		// Keeps only the endpoint's scheme and host:port, since the document is served at the
		// server root, not under the API path.
		URL endpoint = new URL(System.getProperty("pgadtech.endpoint", "http://127.0.0.1:8089/api/v1"));
		String vastUrl = endpoint.getProtocol() + "://" + endpoint.getAuthority() + "/vast.xml";
		// The device's decoder: the media file that the document names plays for 5 s (no file is fetched).
		String media = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(vastUrl)
				.getElementsByTagName("MediaFile").item(0).getTextContent().trim();
		// Duration 5000 ms with a 200 ms preparation delay, so prepare completes 200 ms of looper
		// time after the source is set.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(5000, 200));
		System.out.println("== " + vastUrl + " names the media " + media + " (5 s on the stand-in decoder)");

		// The pgadtech config is set up with the same two calls the app's activity makes.
		com.evtaria.pgadtech.config.Config.init(RuntimeEnvironment.getApplication(), "example-key");
		com.evtaria.pgadtech.config.Config.getConfig().doInitalConfiguration();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		InterstitialAdView adView = new InterstitialAdView(host);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded(AdView view) { System.out.println("-- AdListener: onAdLoaded"); }
			public void onAdRequestFailed(AdView view, ResultCode code) { System.out.println("-- AdListener: onAdRequestFailed " + code); }
			public void onAdExpanded(AdView view) { System.out.println("-- AdListener: onAdExpanded"); }
			public void onAdCollapsed(AdView view) { System.out.println("-- AdListener: onAdCollapsed"); }
			public void onAdClicked(AdView view) { System.out.println("-- AdListener: onAdClicked"); }
		});
		// Both adapters report to this one controller, whose listener prints each callback.
		MediatedInterstitialAdViewController controller = new MediatedInterstitialAdViewController(adView);

		// The mediation server hands the pgadtech adapter its URL behind a 6-character prefix.
		run(host, controller, new com.evtaria.pgadtech.vast.PGVastInterstitial(), "pgvast" + vastUrl + "?bundle=pgbundle_id");
		// This adapter gets the URL with no prefix.
		run(host, controller, new com.appnexus.opensdk.mediatedviews.PGVastInterstitial(), vastUrl + "?app=pgapp_name");
	}

	private void run(Activity host, MediatedInterstitialAdViewController controller, MediatedInterstitialAdView adapter,
			String parameter) throws Exception {
		System.out.println("== " + adapter.getClass().getName() + ".requestAd(" + parameter + ")");
		// The adapter must start an activity; otherwise getNextStartedActivity returns null and
		// the next line throws.
		adapter.requestAd(controller, host, parameter, "uid", new TargetingParameters());
		Intent started = shadowOf(host).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("-- started " + type.getName() + " with adUrl " + started.getStringExtra("adUrl"));
		Activity activity = Robolectric.buildActivity(type, started).setup().get();
		// Read by reflection as public static fields, because the two adapters launch different
		// activity classes.
		View toggle = (View) type.getField("playPauseToggle").get(null);
		View close = (View) type.getField("close").get(null);
		// Relies on the VideoView being the toggle's first child.
		VideoView player = (VideoView) ((ViewGroup) toggle).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player)).getFakeSurfaceHolder();
		// No real surface is created, so the callbacks are fired by hand; VideoView opens the
		// media only once it has a surface.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// At most 20 steps of one second each, ending early once close appears; with the 5 s clip
		// that happens after about five.
		for (int second = 0; second < 20 && close.getVisibility() != View.VISIBLE; second++) {
			// Taps at steps 2 and 3 pause and then resume playback through the controller's touch
			// listener.
			if (second == 2 || second == 3) {
				System.out.println("-- tap on the video");
				tap(toggle);
			}
			// Ten 100 ms looper steps advance one second of player time; the short sleeps let the
			// loader thread post its result.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			System.out.println("   t=" + second + "s playing=" + player.isPlaying() + " position=" + player.getCurrentPosition()
					+ "ms close " + (close.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		close.performClick();
		System.out.println("-- close tapped, activity finishing=" + activity.isFinishing());
	}

	private static void tap(View view) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Only ACTION_DOWN reaches togglePlayPause, and ACTION_UP lets the view finish the
			// gesture.
			view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
		}
	}
}
