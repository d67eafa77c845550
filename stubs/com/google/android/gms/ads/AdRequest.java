package com.google.android.gms.ads;

import android.location.Location;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): holds what the app puts
 * in a request; no request leaves the device.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;
    private final Location location;

    AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        location = builder.location;
    }

    public static final class Builder {
        final Set<String> testDevices = new LinkedHashSet<String>();
        Location location;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
