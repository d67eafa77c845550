package com.sydania.news.push.impl;

import android.app.Application;

import com.urbanairship.UAirship;
import com.urbanairship.an;

class AirshipReadyCallback implements an {

	final AirshipPushProvider owner;
	final Application application;

	AirshipReadyCallback(AirshipPushProvider owner, Application application){
		super();
		this.owner = owner;
		this.application = application;
	}

	@Override
    public void a(final UAirship ua) {
      owner.airship = ua;
      com.urbanairship.push.a.a_2 notificationDefaults = new com.urbanairship.push.a.a_2(application);
      notificationDefaults.b(0);

      ua.m().a(notificationDefaults);
      ua.m().b(owner.notificationsEnabled);
      ua.n().a(new UnreadCountListener(owner));
    }

}
