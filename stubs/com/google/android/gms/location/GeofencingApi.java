/*
 * Geofences are checked in this process against each network or passive fix, so they last only
 * while it runs. Every call reports status 0 whatever happens, where the real service reports
 * errors such as too many geofences or location being unavailable.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingApi. It hands on to Android's LocationManager: while
 * geofences are registered it listens to the network and passive providers, and when a location
 * crosses a geofence's circle it sends the app's PendingIntent with the transition (read back by
 * GeofencingEvent). Geofences live in this process only.
 */
public class GeofencingApi {
    private final List<Entry> entries = new ArrayList<Entry>();
    private LocationManager manager;
    private Context context;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            check(location);
        }
    };

    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                                           PendingIntent pendingIntent) {
        if (entries.isEmpty()) {
            context = client.getContext();
            manager = FusedLocationProviderApi.manager(client);
            for (String provider : FusedLocationProviderApi.providers(manager, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)) {
                manager.requestLocationUpdates(provider, 60000L, 0f, listener, Looper.getMainLooper());
            }
            if (manager.getAllProviders().contains(LocationManager.PASSIVE_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
            }
        }
        for (Geofence geofence : request.geofences) {
            removeWhere(geofence.getRequestId(), null);
            entries.add(new Entry(geofence, pendingIntent, request.initialTrigger));
        }
        return done();
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String id : requestIds) {
            removeWhere(id, null);
        }
        stopIfEmpty();
        return done();
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        removeWhere(null, pendingIntent);
        stopIfEmpty();
        return done();
    }

    private void removeWhere(String id, PendingIntent pendingIntent) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if ((id != null && id.equals(entry.geofence.getRequestId()))
                    || (pendingIntent != null && pendingIntent.equals(entry.pendingIntent))) {
                it.remove();
            }
        }
    }

    private void stopIfEmpty() {
        if (entries.isEmpty() && manager != null) {
            manager.removeUpdates(listener);
        }
    }

    /**
     * This always gives success code 0 and sets no cap on the count, unlike the real service's
     * limit of 100 active geofences per app.
     */
    private static PendingResult<Status> done() {
        return new PendingResult<Status>() {
            @Override
            protected Status compute() {
                return new Status(0);
            }
        };
    }

    private synchronized void check(Location location) {
        long now = SystemClock.elapsedRealtime();
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            Geofence g = entry.geofence;
            // Expiry is checked only when a fix arrives, so an expired geofence stays registered
            // until the next location update rather than being dropped as it expires.
            if (g.expirationDuration >= 0 && now - entry.addedAt > g.expirationDuration) {
                it.remove();
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(g.latitude, g.longitude, location.getLatitude(), location.getLongitude(), distance);
            Boolean inside = distance[0] <= g.radius;
            int transition = 0;
            if (entry.inside == null) {
                if (inside && (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                } else if (!inside && (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0) {
                    transition = Geofence.GEOFENCE_TRANSITION_EXIT;
                }
            } else if (!inside.equals(entry.inside)) {
                transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            entry.inside = inside;
            if ((transition & g.transitionTypes) != 0) {
                Intent fillIn = new Intent()
                        .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                        .putExtra(GeofencingEvent.EXTRA_IDS, new String[]{g.getRequestId()})
                        .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
                try {
                    entry.pendingIntent.send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    it.remove();
                }
            }
        }
        stopIfEmpty();
    }

    private static final class Entry {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        final long addedAt = SystemClock.elapsedRealtime();
        Boolean inside;

        Entry(Geofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
        }
    }
}
