package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingEvent: reads a transition that the stand-in
 * GeofencingApi delivered through the app's PendingIntent.
 */
public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION";
    static final String EXTRA_IDS = "com.google.android.gms.location.GEOFENCE_IDS";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.GEOFENCE_LOCATION";

    private final int transition;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int transition, List<Geofence> geofences, Location location) {
        this.transition = transition;
        this.geofences = geofences;
        this.location = location;
    }

    /** Null when the intent carries no geofence transition. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<Geofence>();
        String[] ids = intent.getStringArrayExtra(EXTRA_IDS);
        for (String id : ids != null ? ids : new String[0]) {
            geofences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), geofences,
                (Location) intent.getParcelableExtra(EXTRA_LOCATION));
    }

    /**
     * Always false in this stub, whose intents carry no error; Play services' event reports
     * failures such as geofencing being unavailable, with their code from getErrorCode.
     */
    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
