/*
 * Plain holder for one compass update; adjustedHeading and the field values are -1 without a
 * location.
 */
package com.garrotor.advert.payload;

class OrientationReading {
    double heading;
    double adjustedHeading;

    double fieldX;
    double fieldY;
    double fieldZ;
}
