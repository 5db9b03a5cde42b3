/*
 * Reports caught errors by turning them into error events and handing them to the sync task queue,
 * and shows short user messages as toasts. log and the six-argument queueException both funnel
 * into the two-string queueException, which stamps each event with the device's time zone offset
 * and the current time.
 */
package com.evtaria.pgadtech.utils;

import android.content.Context;
import android.widget.Toast;

import com.evtaria.pgadtech.event.AdEvent;
import com.evtaria.pgadtech.event.AdEventTask;
import com.evtaria.pgadtech.sync.SyncTaskQueue;

public class ExceptionLogger {

	public static void log(Context context, Exception e, String message, String packageName, String className, String methodName) {
		queueException(context,e,message,packageName,className,methodName);
		// The event is queued whatever this flag says; only the debug print depends on it.
		if(Log.DEBUG)
        	Log.debug("DEBUGINFO",message + " : " + e.getMessage());
	}

	public static void queueException(Context context, String cause, String message) {
		AdEvent.Error error = new AdEvent.Error()
        .setCause(cause)
        .setMessage(message)
        .setTimezoneOffset(Utils.getTimeZone())
        .setTimestamp(DateUtils.now());

        AdEventTask task = new AdEventTask(error);
        SyncTaskQueue.init(context);
        SyncTaskQueue.getInstance().add(task);
	}

	public static void queueException(final Context context, Exception e, String message, String packageName, String className, String methodName) {
		queueException(context, e.getMessage(), message);
	}

	public static void display(Context context, String message) {
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();	
	}

}
