/*
 * HandlerThread that repeatedly invokes a PollingCallback through PollingHandler. Before the
 * looper is prepared, setDataPollingCallback only stores the callback, and onLooperPrepared posts
 * the first poll. After that, it cancels queued polls and posts one at once. release stops polling
 * and quits the looper, and every later public call then throws IllegalStateException. All of
 * these methods lock the thread object, the same lock PollingHandler takes when it reschedules.
 */
package com.belronor.android.framework.polling;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.belronor.android.framework.map.settings.DebugSettings;

public class PollingThread extends HandlerThread {
	
	final String name;
	
	Handler handler;
	
	PollingCallback callback;
	
	private boolean started;
	
	private boolean released;
	
	boolean pollingPaused;
	
	public PollingThread(final String name) {
		super(name);
		
		this.name = name;
	}
	
	public synchronized void setDataPollingCallback(PollingCallback callback) throws IllegalStateException {
		if (DebugSettings.debugEnabled) Log.d(name, "setDataPollingCallback :: callback = " + callback);
		
		checkNotReleased("Cannot schedule polling on released polling thread");
		
		if (started) {
			// Removing the queued poll keeps the old schedule from running alongside the new one;
			// the paused flag that stopPolling sets is cleared again at the end of this method.
			stopPolling();
			
			this.callback = callback;
			
			handler.sendEmptyMessage(PollingHandler.MESSAGE_POLL);
			
			if (DebugSettings.debugEnabled) Log.d(name, "setDataPollingCallback :: successfully scheduled data polling; mCallback = "
						+ this.callback);
		} else {
			if (DebugSettings.debugEnabled) Log
						.d(name, "setDataPollingCallback :: polling will be started when looper is initialized");
			
			// mCallback will be used as soon as looper is initialized
			this.callback = callback;
		}
		
		pollingPaused = false;
	}
	
	public synchronized void stopPolling() throws IllegalStateException {
		if (DebugSettings.debugEnabled) Log.d(name, "stopPolling :: mCallback = " + callback);
		
		checkNotReleased("Cannot stop polling on released polling thread");
		
		// Before the looper starts there is no handler, so only the flag is set; onLooperPrepared
		// then sees pollingPaused and posts nothing.
		if (started) handler.removeMessages(PollingHandler.MESSAGE_POLL);
		
		pollingPaused = true;
	}
	
	public synchronized void resumePolling() throws IllegalStateException {
		if (DebugSettings.debugEnabled) Log.d(name, "resumePolling :: mCallback = " + callback);
		
		checkNotReleased("Cannot resume polling on released polling thread");
		
		if (started && callback != null) {
			final long pollingPeriod = callback.getPollingPeriod();
			// A period of zero or less posts nothing and leaves pollingPaused unchanged.
			if (0L < pollingPeriod) {
				if (DebugSettings.debugEnabled) Log.d(name,
							"resumePolling :: resuming data polling, polling priod [" + pollingPeriod + "]");
				
				// Removing the queued poll first keeps a single poll chain running.
				handler.removeMessages(PollingHandler.MESSAGE_POLL);
				handler.sendEmptyMessage(PollingHandler.MESSAGE_POLL);
				
				pollingPaused = false;
			} else {
				if (DebugSettings.debugEnabled) Log.d(name,
							"resumePolling :: resuming data polling, polling priod [" + pollingPeriod + "]");
			}
		}
	}
	
	public synchronized void release() throws IllegalStateException {
		if (DebugSettings.debugEnabled) Log.d(name, "release :: mCallback = " + callback);
		
		checkNotReleased("Cannot release already released polling thread");
		
		// stopPolling runs before released is set, because it would throw afterwards.
		stopPolling();
		
		callback = null;
		
		if (quit()) if (DebugSettings.debugEnabled) Log.d(name, "release :: successfully stoppded polling thread");
		
		released = true;
	}
	
	@Override
	protected synchronized void onLooperPrepared() {
		if (DebugSettings.debugEnabled) Log.d(name, "onLooperPrepared :: mCallback = " + callback);
		
		handler = new PollingHandler(this);
		// released is checked because release may run before the looper is ready.
		if (!released && !pollingPaused && callback != null) handler.sendEmptyMessage(PollingHandler.MESSAGE_POLL);
		
		started = true;
	}
	
	private void checkNotReleased(String errorMessage) throws IllegalStateException {
		if (released) throw new IllegalStateException(errorMessage);
	}
}
