/*
 * Shows a consent dialogue that cannot be cancelled, at most once per app version code, and
 * reports the user's choice to the listener and to PGAgent. show() builds a preference key from
 * SENSOR_PREFIX and the versionCode, and displays the dialogue only if that key is not true in the
 * default shared preferences. onClick handles both the optional Settings link and the OK button.
 * Only OK calls persistUntilNextUpdate, which writes the key, so after choosing Settings the
 * dialogue appears again on the next show().
 */
package com.velmetro.crazytazer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.view.Window;

import com.evtaria.api.PGAgent;

public class AppSensorDialogue implements View.OnClickListener {

	Dialog dialog;
	onDialogueClickListener callback;
	private boolean isSettingTextClickable;

	private Activity mActivity;
	private String SENSOR_PREFIX = "sensor_"; //$NON-NLS-1$

	public AppSensorDialogue(Activity context,
			onDialogueClickListener onDialogueClickListenerObject,
			boolean isSettingTextClickable) {
		mActivity = context;
		this.isSettingTextClickable = isSettingTextClickable;
		callback = onDialogueClickListenerObject;
	}

	/**
	 * Prints the stack trace and returns null if NameNotFoundException is thrown for the app's own
	 * package name.
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * Shows the sensor consent dialogue unless it has already been accepted
	 * for the current version code.
	 */
	public void show() {
		PackageInfo versionInfo = getPackageInfo();

		// The eulaKey changes every time you increment the version number in
		// the AndroidManifest.xml
		final String eulaKey = SENSOR_PREFIX + versionInfo.versionCode;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		// Example: with versionCode 7 the key is sensor_7, so moving to version code 8 shows the
		// dialogue again even after an earlier OK.
		boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
		if (hasBeenShown == false) {

			dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.sensor_alert_dialogue);
			// Neither an outside touch nor the back key closes it, so OK, or Settings when
			// enabled, is the only way out.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			if (isSettingTextClickable) {
				TextView settingText = (TextView) dialog
						.findViewById(R.id.setting_text);
				// The anchor markup only styles the text as a link; the click itself goes to
				// onClick, not to the href.
				settingText.setText(Html.fromHtml("<a href=''> Settings </a>"));
				settingText.setOnClickListener(this);
			}

			Button okButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			okButton.setOnClickListener(this);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_text:
			callback.onSettingTextClicked();
			PGAgent.logEvent("App install user consensus : Setting screen"); //$NON-NLS-1$
			dialog.dismiss();
			break;
		case R.id.dialogButtonOK:
			// Stored before the callback runs, so a show() triggered from inside the callback
			// already finds the key set.
			persistUntilNextUpdate();
			callback.onOkButtonClicked();
			dialog.dismiss();
			PGAgent.logEvent("App install user consensus : OK"); //$NON-NLS-1$
			break;

		default:
			break;
		}
	}

	private void persistUntilNextUpdate() {
		PackageInfo versionInfo = getPackageInfo();

		// The eulaKey changes every time you increment the version number in
		// the AndroidManifest.xml
		final String eulaKey = SENSOR_PREFIX + versionInfo.versionCode;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(eulaKey, true);
		// commit writes synchronously, so the flag is persisted before the callback and dismiss
		// run.
		edit.commit();
	}
}
