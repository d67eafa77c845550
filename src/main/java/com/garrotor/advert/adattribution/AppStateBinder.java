package com.garrotor.advert.adattribution;

import android.os.Binder;

/**
 * Handed to VerveAdSDK when it binds the service: carries the app's foreground state.
 */
public class AppStateBinder extends Binder {

	final VerveSupportService service;

	public AppStateBinder(VerveSupportService service) {
		this.service = service;
	}

	public void setAppInBackground(boolean appInBackground) {
		service.setAppInBackground(appInBackground);
	}
}
