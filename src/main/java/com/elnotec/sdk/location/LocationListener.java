package com.elnotec.sdk.location;

import android.location.Location;

/**
 * Receives the fixes of LocationManager; a one-shot listener is dropped after its first fix.
 */
public interface LocationListener {
    void onLocationUpdate(Location location);

    boolean isOneShot();

    String getDescription();
}
