/*
 * Thin static wrappers over android.util.Log that default the tag to the SDK's own.
 */
package com.evtaria.pgadtech.utils;

/**
 * The SDK's log over android.util.Log. Debug lines are written only while DEBUG is set.
 */
public class Log {

	private static final String TAG = "PGAdtech";
	/**
	 * Public and mutable, so any code can silence debug output at run time. It gates only debug,
	 * never info or error.
	 */
	public static boolean DEBUG = true;

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (DEBUG)
			android.util.Log.d(tag, msg);
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void error(Throwable t) {
		// Logs the throwable with an empty message under the SDK tag.
		error("", t);
	}

	public static void error(String msg, Throwable t) {
		android.util.Log.e(TAG, msg, t);
	}
}
