/*
 * Converts between metres and map coordinates on a sphere of radius 6,378,137 m. It offsets a
 * point, measures great-circle distance, and measures a screen-pixel width through the map
 * projection.
 */
package com.belronor.android.framework.units;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

    public static LatLng offsetLatLng(LatLng latLng, int verticalMeters, int horizontalMeters) {
        // Metres over radius gives radians, so 1000 m north adds about 0.009 degrees.
        double newLatitude = latLng.latitude + Math.toDegrees(verticalMeters / 6.378137E06F);
        // Longitude degrees shrink by cos(latitude): at 60 degrees, 1000 m east adds about 0.018
        // degrees.
        double newLongitude = latLng.longitude
                + Math.toDegrees(horizontalMeters / (6.378137E06 * Math.cos(Math.toRadians(latLng.latitude))));

        return new LatLng(newLatitude, newLongitude);
    }// offsetLatLng()

    public static int pixelsToMeters(int pixels, Projection projection, LatLng pivot) {
        Point point = projection.toScreenLocation(pivot);
        // Only x shifts, so this measures a horizontal span; negative pixels still give a positive
        // distance.
        LatLng latLngTo = projection.fromScreenLocation(new Point(point.x + pixels, point.y));
        return (int) haversineDistance(pivot, latLngTo);
    }

    public static double haversineDistance(LatLng latLngFrom, LatLng latLngTo) {
        final double r = 6.378137E06; // Radius of the earth in meters
        double latDistance = Math.toRadians(latLngTo.latitude - latLngFrom.latitude);
        double lonDistance = Math.toRadians(latLngTo.longitude - latLngFrom.longitude);
        double v = Math.sin(latDistance / 2) * Math.sin(latDistance / 2) + Math.cos(Math.toRadians(latLngFrom.latitude))
                * Math.cos(Math.toRadians(latLngTo.latitude)) * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // c is the central angle in radians; one degree of latitude apart gives about 111,319 m.
        double c = 2 * Math.atan2(Math.sqrt(v), Math.sqrt(1 - v));
        double distanceM = r * c;
        return distanceM;
    }// haversineDistance()

}// class GeoUtils
