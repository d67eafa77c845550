package com.belronor.android.framework.polling;

public interface PollingCallback {
	
	/**
	 * Runs on the polling thread; thrown exceptions are logged and polling continues.
	 */
	void poll();
	
	/** Returns polling period in milliseconds or negative value / zero for no polling */
	long getPollingPeriod();
}
