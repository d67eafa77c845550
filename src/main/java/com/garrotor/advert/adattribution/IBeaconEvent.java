/*
 * Records an iBeacon sighting as a geofence event with the current time and no coordinates. The
 * beacon's guid and name go into the external id and name fields.
 */
package com.garrotor.advert.adattribution;

import java.util.Date;

class IBeaconEvent extends GeofenceEvent {
    public IBeaconEvent(EventType type, String guid, String name) {
        this.type = type;
        this.eventTime = new Date();
        this.monitored = MonitoredType.BEACON;
        this.monitoredId = null;
        this.extSource = "iBeacon";
        this.extId = guid;
        this.extName = name;
        // -999 is the same out-of-range value GeofenceRegion uses as a missing-coordinate default.
        this.latitude = -999;
        this.longitude = -999;
    }
}
