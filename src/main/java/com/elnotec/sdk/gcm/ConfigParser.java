package com.elnotec.sdk.gcm;

import com.elnotec.sdk.alias.LocationUpdater;
import com.elnotec.sdk.alias.NearbyManager;
import com.elnotec.sdk.alias.NearbyReason;
import com.elnotec.sdk.alias.UpdateReason;
import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.system.logging.Logger;

/**
 * The server's payload code "o" (from the registration and from push): 1 asks for a nearby now,
 * 2 for a location update now; 0 and other codes do nothing.
 */
public final class ConfigParser {
    public static final int FORCE_NEARBY = 1;
    public static final int REQUEST_LOCATION = 2;

    public static void apply(int code) {
        processPayloadCode(code);
    }

    public static void processPayloadCode(int code) {
        Logger.debug("Payload code: " + code);
        RoxLocation location = LocationManager.getInstance().getRoxLocation();
        if (code == FORCE_NEARBY) {
            NearbyManager.getInstance().requestNearby(location, null, NearbyReason.FORCED, 3);
        } else if (code == REQUEST_LOCATION) {
            if (LocationUpdater.instance == null) {
                LocationUpdater.instance = new LocationUpdater();
            }
            LocationUpdater.instance.sendLocationUpdate(location, UpdateReason.REMOTEREQUEST, 3);
        }
    }
}
