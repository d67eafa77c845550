package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads' PublisherAdRequest (an ad service, not rebuilt): holds what the
 * app puts in a request; no request leaves the device. A request whose custom-event extras name a
 * custom event goes to a new instance of it.
 */
public final class PublisherAdRequest implements MediationAdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final Set<String> testDevices;
    private final Map<Class<?>, Bundle> customEventExtras;
    private final Location location;

    PublisherAdRequest(Builder builder) {
        testDevices = builder.testDevices;
        customEventExtras = builder.customEventExtras;
        location = builder.location;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public Bundle getCustomEventExtrasBundle(Class<?> adapterClass) {
        return customEventExtras.get(adapterClass);
    }

    /** A new instance of the custom event of the given type that the extras name, or null. */
    <T> T newCustomEvent(Class<T> type) {
        for (Class<?> named : customEventExtras.keySet()) {
            if (type.isAssignableFrom(named)) {
                try {
                    return type.cast(named.newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    public static final class Builder {
        final Set<String> testDevices = new LinkedHashSet<String>();
        final Map<Class<?>, Bundle> customEventExtras = new HashMap<Class<?>, Bundle>();
        Location location;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addCustomEventExtrasBundle(Class<?> adapterClass, Bundle extras) {
            customEventExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
