/*
 * Sets up the activity, fires each alarm it scheduled by hand, then runs the services those alarms
 * start until all is quiet. Prints the main screen and every shown dialogue as an indented view
 * tree, then the logged analytics lines and the offers button's target.
 */
package com.velmetro.crazytazer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaria.pgadtech.sync.SyncTaskQueue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on Robolectric, which stands in for the device: launches CrazyTazerActivity, fires
 * the alarms it set, runs the services it starts until they are done and prints what the screen
 * shows. Not a test: run with `mvn test -Dtest=Start -Dpgadtech.endpoint=http://127.0.0.1:8089/api/v1`
 * while stubs/pgserver runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * One controller per service class, so a service started more than once is created once and
	 * gets each intent on the same instance.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CrazyTazerActivity activity = Robolectric.buildActivity(CrazyTazerActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Robolectric never fires alarms on its own; sending each PendingIntent records its
		// service start, which runServices picks up.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarm.operation.send();
		}
		runServices(shadowOf(app));

		System.out.println("== Main screen");
		print(activity.getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("== Dialog" + (dialog.isShowing() ? "" : " (dismissed)"));
			print(dialog.getWindow().getDecorView(), "  ");
		}
		System.out.println("== Analytics");
		for (String tag : new String[] { "PGAgent", "FlurryAgent" }) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				System.out.println("  " + tag + ": " + item.msg);
			}
		}
		activity.findViewById(R.id.offers_button).performClick();
		System.out.println("== Offers button opens " + shadowOf(activity).getNextStartedActivity().getComponent());
	}

	/** Does the system's part for started services until the event queue is empty and all is quiet. */
	@SuppressWarnings("unchecked")
	private void runServices(ShadowApplication app) throws Exception {
		long quietSince = System.currentTimeMillis();
		// A hard limit of 30 s, even if the queue stays busy.
		long end = quietSince + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs posted main-thread work, which may start more services.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = app.getNextStartedService();
			if (intent != null) {
				String name = intent.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
				}
				System.out.println("-- starting " + name);
				// Uses flags 0 and start id 1 on every call, so a service that stops itself by id
				// sees the same id each time.
				services.get(name).withIntent(intent).startCommand(0, 1);
				quietSince = System.currentTimeMillis();
			} else if (SyncTaskQueue.getInstance() != null && SyncTaskQueue.getInstance().size() > 0) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 3000) {
				return;
			}
			Thread.sleep(50);
		}
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views whose class is outside the android. packages are always printed.
		boolean own = !view.getClass().getName().startsWith("android.");
		// A hidden view is not printed, but its children are still visited below.
		if (view.getVisibility() == View.VISIBLE && (own || !text.isEmpty() || view.getId() != View.NO_ID)) {
			// Only app resource ids, whose top byte is 0x7f, get names; framework ids and
			// generated ids print without one.
			String id = view.getId() != View.NO_ID && view.getId() > 0 && (view.getId() >>> 24) == 0x7f
					? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
