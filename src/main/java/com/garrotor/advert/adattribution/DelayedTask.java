package com.garrotor.advert.adattribution;

import com.garrotor.advert.VerveHandler;

/**
 * One-shot task 30 seconds after the app went to background: runs the geofence region query.
 */
class DelayedTask extends VerveHandler {
	private final VerveSupportService service;

	DelayedTask(VerveSupportService service) {
		this.service = service;
	}

	@Override
	public void execute() {
		service.runQueryTask();
	}
}
