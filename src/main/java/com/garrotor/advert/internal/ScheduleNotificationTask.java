/*
 * Validates a notification request from the page, records it in preferences, schedules it and
 * reports the outcome to the callback.
 */
package com.garrotor.advert.internal;

import java.util.Date;

class ScheduleNotificationTask implements Runnable {
	/**
	 * Creates new task.
	 *
	 * @param owner owner object
	 * @param text notification text
	 * @param callbackId callback id
	 * @param date date string
	 */
	ScheduleNotificationTask(final JavascriptBridge owner, final String text, final String callbackId, final String date) {
		this.owner = owner;
		this.text = text;
		this.callbackId = callbackId;
		this.dateText = date;
	}

	@Override
	public void run() {
		// Text is checked before the date, so a request missing both reports only the missing
		// text.
		if (this.owner.isValid(this.text)) {
			Date when = Utils.parseLocalNotificationDate(dateText);
			if (when != null) {
				// The original date string is stored, not the parsed Date, so later reads parse it
				// again with the same helper. Storing happens before scheduling.
				this.owner.storeLocalNotificationToPref(this.text, this.dateText);
				Utils.scheduleLocalNotification(this.owner.bridge.getContext(), this.text, when);
				this.owner.runCallbackFunction("{\"success\":true}", this.callbackId);
			} else {
				this.owner.runCallbackFunction(this.owner.errorResult("Notification date missing or invalid."), this.callbackId);
			}
		} else {
			this.owner.runCallbackFunction(this.owner.errorResult("Notification text missing."), this.callbackId);
		}
	}
	
	private final JavascriptBridge owner;
	private final String text;
	private final String callbackId;
	private final String dateText;
}
