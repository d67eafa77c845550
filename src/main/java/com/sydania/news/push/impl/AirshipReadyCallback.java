/*
 * Runs once Airship is ready. It stores the instance on the owning provider and installs a default
 * notification factory. It applies the provider's current notification-enabled flag and registers
 * an inbox listener that relays changes to the provider's unread-count listeners.
 */
package com.sydania.news.push.impl;

import android.app.Application;

import com.urbanairship.UAirship;

class AirshipReadyCallback implements UAirship.OnReadyCallback {

	final AirshipPushProvider owner;
	final Application application;

	AirshipReadyCallback(AirshipPushProvider owner, Application application){
		super();
		this.owner = owner;
		this.application = application;
	}

	@Override
    public void onAirshipReady(final UAirship ua) {
      owner.airship = ua;
      com.urbanairship.push.notifications.DefaultNotificationFactory notificationDefaults = new com.urbanairship.push.notifications.DefaultNotificationFactory(application);
      notificationDefaults.setColor(0);

      ua.getPushManager().setNotificationFactory(notificationDefaults);
      // owner.notificationsEnabled is read at ready time, so a value set on the provider before
      // Airship was ready takes effect here.
      ua.getPushManager().setUserNotificationsEnabled(owner.notificationsEnabled);
      ua.getInbox().addListener(new UnreadCountListener(owner));
    }

}
