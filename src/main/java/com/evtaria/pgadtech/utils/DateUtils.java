/*
 * Formats the current local time as text to the second, with no zone marker.
 */
package com.evtaria.pgadtech.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * The device's local time of an event; its zone offset is sent beside it.
	 */
	public static String now() {
		// Builds a new formatter on every call, because SimpleDateFormat must not be shared across
		// threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
