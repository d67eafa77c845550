package com.garrotor.advert.adattribution;

import java.util.Date;

/**
 * An event from one of our ibeacons, similar to a geofence entry/exit event
 */
class BeaconGeofenceEvent extends GeofenceEvent {

    /**
     * The event time is taken at construction.
     */
    public BeaconGeofenceEvent(EventType eventType, String beaconId, String rssi) {
        type = eventType;
        eventTime = new Date();
        monitored = MonitoredType.BEACON;
        monitoredId = beaconId;
        extSource = "swirl";
        extId = null;
        extName = null;
        // Beacon events carry coordinates of -999.0, which is outside any valid latitude or
        // longitude range.
        latitude = -999.0;
        longitude = -999.0;
        this.rssi = rssi;
    }
}
