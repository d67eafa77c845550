package com.garrotor.advert.internal;

class SendScrollDataTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object.
	 * @param data event data.
	 */
	SendScrollDataTask(final JavascriptBridge owner, final String data) {
		this.owner = owner;
		this.eventData = data;
	}

	@Override
	public void run() {
		// Event data has no callback id, so it goes to the listener function instead of a
		// callback.
		this.owner.runListenerFunction(this.eventData);
	}
	
	private final JavascriptBridge owner;
	private final String eventData;
}
