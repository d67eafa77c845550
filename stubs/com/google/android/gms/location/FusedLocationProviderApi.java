/*
 * Each priority maps to fixed LocationManager providers instead of the real fused estimate made
 * inside Play services. The request and remove calls return nothing instead of a PendingResult.
 * The client's connection state is never checked, where the real API throws if the client is not
 * connected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider API. It hands each request on to
 * Android's LocationManager: high accuracy listens to the GPS and network providers, balanced and
 * low power to the network provider, no power to the passive provider (a provider the device
 * lacks is skipped, and the passive one is used when none is left). Updates reach the caller's
 * listener or callback on the requesting looper until removed or until the request expires.
 */
public class FusedLocationProviderApi {
    private final Map<Object, Registration> registrations = new IdentityHashMap<Object, Registration>();

    /**
     * This returns the newest last-known fix across all providers, compared by fix time, rather
     * than a fused estimate, or null when no provider has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        register(client, request, listener, Looper.myLooper(), new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationCallback callback,
                                       Looper looper) {
        register(client, request, callback, looper != null ? looper : Looper.myLooper(), new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        });
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        unregister(listener);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        unregister(callback);
    }

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The providers a request of this priority listens to, of those the device has. */
    static List<String> providers(LocationManager manager, int priority) {
        List<String> wanted = new ArrayList<String>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
            wanted.add(LocationManager.NETWORK_PROVIDER);
        } else if (priority != LocationRequest.PRIORITY_NO_POWER) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(manager.getAllProviders());
        if (wanted.isEmpty()) {
            wanted.add(LocationManager.PASSIVE_PROVIDER);
        }
        return wanted;
    }

    private synchronized void register(GoogleApiClient client, LocationRequest request, final Object key,
                                       Looper looper, android.location.LocationListener forward) {
        unregister(key);
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        LocationManager manager = manager(client);
        for (String provider : providers(manager, request.priority)) {
            manager.requestLocationUpdates(provider, request.interval, 0f, forward, looper);
        }
        Registration registration = new Registration(manager, forward, new Handler(looper));
        registrations.put(key, registration);
        if (request.expirationDuration != Long.MAX_VALUE) {
            registration.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unregister(key);
                }
            }, request.expirationDuration);
        }
    }

    private synchronized void unregister(Object key) {
        Registration registration = registrations.remove(key);
        if (registration != null) {
            registration.handler.removeCallbacksAndMessages(null);
            registration.manager.removeUpdates(registration.listener);
        }
    }

    private static final class Registration {
        final LocationManager manager;
        final android.location.LocationListener listener;
        final Handler handler;

        Registration(LocationManager manager, android.location.LocationListener listener, Handler handler) {
            this.manager = manager;
            this.listener = listener;
            this.handler = handler;
        }
    }
}
