package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' maps VisibleRegion: the part of the map a Projection shows.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
