package com.garrotor.advert;

/**
 * Lets the app decide whether the SDK may ask the user for location permission itself.
 */
public interface LocationPermissionDelegate {
    boolean shouldAdLibraryRequestLocationPermission();
}
