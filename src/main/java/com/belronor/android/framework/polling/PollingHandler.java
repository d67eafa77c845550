/*
 * Runs each poll on the PollingThread's looper. It calls the thread's callback, logs any
 * exception, and then posts the next poll one period after this one ended, unless polling was
 * paused or the callback was cleared in the meantime.
 */
package com.belronor.android.framework.polling;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belronor.android.framework.map.settings.DebugSettings;

class PollingHandler extends Handler {
	
	static final int MESSAGE_POLL = 1;
	
	final PollingThread thread;
	
	PollingHandler(PollingThread thread) {
		this.thread = thread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_POLL:
			// Exceptions from poll are caught, so one failing poll does not end the schedule.
			if (thread.callback != null) try {
				thread.callback.poll();
			} catch (Exception e) {
				if (DebugSettings.debugEnabled) Log.e(thread.name, "handleMessage :: got error while polling for data", e);
			} finally {
				// schedule next poll, unless polling was stopped while this poll ran; the lock orders
				// this with stopPolling, which removes the scheduled polls
				synchronized (thread) {
					if (thread.callback != null && !thread.pollingPaused) {
						final long pollingPeriod = thread.callback.getPollingPeriod();
						// A period of zero or less ends the chain; for example, 5000 schedules the
						// next poll five seconds after this one finishes.
						if (0L < pollingPeriod) thread.handler.sendEmptyMessageDelayed(MESSAGE_POLL, pollingPeriod);
					}
				}
			}
			else {
				if (DebugSettings.debugEnabled) Log
							.w(thread.name, "handleMessage :: no data polling callback set, polling will be stopped");
				
				// resumePolling also needs a callback, so after this only setDataPollingCallback
				// restarts polling.
				thread.pollingPaused = true;
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
