/*
 * Callback that receives each compass reading computed by CompassSensorListener.
 */
package com.garrotor.advert.payload;

interface OrientationListener {
    void onOrientationChanged(OrientationReading reading);
}
