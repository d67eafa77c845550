package com.garrotor.advert.adattribution;

import com.garrotor.advert.VerveHandler;
import com.garrotor.advert.payload.LatInfo;

/**
 * Runs every 30 minutes while the app is in background: checks the limit-ad-tracking state again
 * and passes a change to the service.
 */
class PeriodicTask extends VerveHandler {
	private final VerveSupportService service;

	PeriodicTask(VerveSupportService service) {
		this.service = service;
	}

	@Override
	public void execute() {
		new LatChecker().check(service.getApplicationContext(), new LatChecker.LatCheckerListener() {
			@Override
			public void onLatInfoReceived(LatInfo latInfo) {
				service.onLatInfoChanged(latInfo);
			}
		});
	}
}
