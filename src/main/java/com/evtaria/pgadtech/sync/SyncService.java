/*
 * Android service that runs queued sync tasks one at a time. Each start command tries the head of
 * the shared queue, and each task callback removes that head and tries the next. The service stops
 * itself when the queue is empty, when there is no connectivity or access token, or on an
 * unexpected error.
 */
package com.evtaria.pgadtech.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtaria.pgadtech.config.Config;
import com.evtaria.pgadtech.utils.Log;
import com.evtaria.pgadtech.utils.Utils;
import com.squareup.tape.TaskQueue;

public class SyncService extends Service implements SyncTask.Callback {

	private TaskQueue<SyncTask> queue;
	/**
	 * Set while a task is in flight, so repeated start commands do not launch a second task; the
	 * callbacks clear it.
	 */
	private boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		queue = SyncTaskQueue.getInstance();
		Log.debug("SyncService: onCreate()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.debug("SyncService: onDestroy()");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.debug("SyncService: onStartCommand: intent = " + intent);
		executeNext();
		return START_STICKY;
	}
	
	public void executeNext() {
		try {
			// Check if we are already running a task
			if(running) {
				Log.debug("SyncService is already running a task! You are in the Queue.");
				return;
			}
			// peek leaves the task at the head and only the callbacks remove it, so a task skipped
			// for lack of connectivity stays queued for a later start.
			SyncTask task = queue.peek();
			Log.debug("SyncService: peek: task = " + task);
			if (task != null) {
				running = true;
				if (Utils.isConnected(SyncService.this) && Config.getConfig().isAccessTokenRecieved()) {
					task.execute(SyncService.this);
				} else {
					Log.error("There is no internet connectivity.");
					Log.debug("Stopping SyncService, its time on earth is over.");
					stopSelf();
				}
			} else {
				// Stop service
				Log.debug("Stopping SyncService, its time on earth is over.");
				stopSelf();
			}
		} catch(Exception ee) {
			stopSelf();
			Log.debug("Stopping SyncService, Problem is :" + ee);
		}
	}

	@Override
	public void onSuccess(String message) {
		Log.debug("SyncService: onSuccess: " + message);
		running = false;
		queue.remove();
		executeNext();
	}

	@Override
	public void onFailure(Exception e) {
		Log.error("onFailure: ", e);
		running = false;
		// A failed task is removed as well, so a task that keeps failing is not retried.
		queue.remove();
		executeNext();
	}
}
