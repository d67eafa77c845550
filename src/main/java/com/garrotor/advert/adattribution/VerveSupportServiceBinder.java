package com.garrotor.advert.adattribution;

import java.util.List;

public class VerveSupportServiceBinder extends AppStateBinder {

    public VerveSupportServiceBinder(VerveSupportService service) {
        super(service);
    }

    /**
     * Returns the monitored regions
     */
    public List<GeofenceRegion> getMonitoredRegions() {
        // Both queries read the database instance for the application context rather than the
        // service itself.
        GeofenceDatabase gfDb = GeofenceDatabase.getInstance(service.getApplicationContext());
        return gfDb.getMonitoredRegions();
    }

    /**
     * Returns regions which are not monitored yet
     */
    public List<GeofenceRegion> getInactiveRegions() {
        GeofenceDatabase gfDb = GeofenceDatabase.getInstance(service.getApplicationContext());
        return gfDb.getUnmonitoredRegions();
    }



    /**
     * update() runs the region query on the service, and postEventsToServer() the event dispatch.
     */
    public void update() {
        service.runQueryTask();
    }

    public void postEventsToServer() {
        service.runDispatchTask();
    }


}
