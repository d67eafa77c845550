package com.garrotor.advert.permissions;

import android.Manifest;

/**
 * The runtime permissions the SDK may ask for.
 */
public enum Permission {
    FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    final String name;

    Permission(String name) {
        this.name = name;
    }
}
