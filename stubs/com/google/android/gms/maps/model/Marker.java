package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' maps Marker: the stand-in map draws nothing, so a marker only
 * holds its position.
 */
public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
