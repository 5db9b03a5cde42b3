/*
 * Holds the single process-wide task queue. It is stored in a file in the app's files directory
 * through tape's FileObjectQueue, with an in-memory queue as fallback if the file cannot be
 * opened. init must run before getInstance returns anything but null, and later init calls do
 * nothing. init also wires the triggers that start the sync service: every add, and every
 * connectivity change that leaves the device connected.
 */
package com.evtaria.pgadtech.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtaria.pgadtech.utils.Log;
import com.evtaria.pgadtech.utils.Utils;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.SerializedConverter;
import com.squareup.tape.TaskQueue;

import java.io.File;

public class SyncTaskQueue extends TaskQueue<SyncTask> {

	private static SyncTaskQueue instance;
	private static final String FILENAME = "sync_task_queue";
	
	private SyncTaskQueue(ObjectQueue<SyncTask> delegate) {
		super(delegate);
	}

	/**
	 * Tasks are added from the main thread and from task threads; the file queue's write buffer is
	 * shared, so adds take turns.
	 */
	@Override
	public synchronized void add(SyncTask entry) {
		super.add(entry);
	}
	
	public static void init (final Context context) {
		if(instance == null) {
			try {
				File queueFile = new File(context.getFilesDir(), FILENAME);
				// SerializedConverter stores tasks with Java serialization, which is why the task
				// classes declare serialVersionUID; queued tasks persist across process restarts.
				instance = new SyncTaskQueue(new FileObjectQueue<SyncTask>(queueFile, new SerializedConverter<SyncTask>()));
				Log.info("Started SyncTaskQueue with file = " + queueFile.getAbsolutePath());
			} catch (Exception e) {
				Log.error("Error in starting SyncTaskQueue with file = " + FILENAME);
				Log.error(e);
				// Pending tasks in this fallback are lost when the process ends.
				instance = new SyncTaskQueue(new InMemoryObjectQueue<SyncTask>());
			}
			try {
			instance.setListener(new ObjectQueue.Listener<SyncTask>() {
				
				@Override
				public void onRemove(ObjectQueue<SyncTask> queue) {

				}
				
				@Override
				public void onAdd(ObjectQueue<SyncTask> queue, SyncTask entry) {
					// Starting the service on every add is harmless while a task is running,
					// because SyncService ignores start commands until the current task reports
					// back.
					Utils.startSyncService(context);
				}
			});
			} catch(Exception e) {
				Log.debug("Problem in initialization  " + e);
			}
			
			try {
				
				NetworkStateChangeListener listener = new NetworkStateChangeListener() {
					
					@Override
					public void conectivityStateChanged(NetworkInfo networkInfo) {
						Log.debug("conectivityStateChanged: networkInfo = " + networkInfo);
						if (Utils.isConnected(context)) {
							Utils.startSyncService(context);
						}
					}
				};
				NetworkStateChangeReceiver.addListener(listener);
			} catch(Exception e) {
				Log.debug("Problem in Network state changed Reciever  " + e);
			}
			try {
				BroadcastReceiver broadcastReceiver = new NetworkStateChangeReceiver();
				IntentFilter intentFilter = new IntentFilter() {{
			        addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			    }};
			    context.registerReceiver(broadcastReceiver, intentFilter);
			} catch (Exception e) {
				Log.debug("Register Reciever  " + e);
			}
		}
		
	}
	
	/**
	 * Returns null until init has run.
	 */
	public static SyncTaskQueue getInstance() {
		return instance;
	}
	
}
