package com.garrotor.advert.adattribution;

import android.location.Location;

import java.util.Date;

/**
 * An entry or exit reported by the proximity engine; the signal is the external id and name.
 */
class ElnotecEvent extends GeofenceEvent {

    ElnotecEvent(EventType eventType, String id, String name, Location location, MonitoredType monitoredType) {
        type = eventType;
        eventTime = new Date();
        monitored = monitoredType;
        extSource = BaseEventHandler.ELNOTEC;
        extId = id;
        extName = name;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
