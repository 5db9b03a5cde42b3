/*
 * Base for tape queue tasks. The helpers post results to a Handler on the main looper, so callback
 * methods such as SyncService's run on the main thread, whatever thread the task worked on.
 */
package com.evtaria.pgadtech.sync;

import android.os.Handler;
import android.os.Looper;

import com.squareup.tape.Task;

public abstract class SyncTask implements Task<SyncTask.Callback> {

	private static final long serialVersionUID = 126142781146165256L;
	private final static Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
	
	public void suceess(final Callback callback, final String message) {
		MAIN_THREAD.post(new Runnable() {
			public void run() {
				callback.onSuccess(message);
			}
		});
	}
	
	public void failure(final Callback callback, final Exception e) {
		MAIN_THREAD.post(new Runnable() {
			public void run() {
				callback.onFailure(e);
			}
		});
	}
	
	public interface Callback {
		
		public void onSuccess(String message);
		public void onFailure(Exception e);
		
	}
}
