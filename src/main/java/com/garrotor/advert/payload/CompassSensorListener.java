/*
 * Derives a compass heading from the accelerometer and magnetometer and passes each result to an
 * OrientationListener. The constructor registers for both sensors and throws IllegalStateException
 * if either is absent; stop must be called to unregister. Each sensor event smooths that sensor's
 * vector into the stored arrays, rebuilds the rotation matrix from both latest vectors, and
 * reports the magnetic heading. When a location was given, it also reports a declination-corrected
 * heading and the field components.
 */
package com.garrotor.advert.payload;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.garrotor.advert.internal.Logger;

class CompassSensorListener implements SensorEventListener {
    /* The type of sensors we listen to */
    private static final int ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;
    private static final int MAGNETOMETER = Sensor.TYPE_MAGNETIC_FIELD;

    /* Recently-measured acceleration vector */
    private final float[] accelerometerValues = new float[3];
    /* Recently-measured geomagnetic field vector */
    private final float[] magneticValues = new float[3];

    /**
     * Reused on every event: getRotationMatrix and getOrientation write their results into these
     * arrays.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];

    private final OrientationListener orientationListener;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    /**
     * Built once from the constructor's location. It stays null when no location was given, which
     * leaves adjustedHeading at -1.
     */
    private GeomagneticField geomagneticField;

    /**
     * These stay -1 until a geomagnetic field exists; after that they are copied from it on each
     * event.
     */
    private double fieldX = -1;
    private double fieldY = -1;
    private double fieldZ = -1;

    public CompassSensorListener(Context context, OrientationListener orientationListener, Location lastLocation)
                throws IllegalStateException {
        this.orientationListener = orientationListener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(MAGNETOMETER);
        if ((accelerometer == null) || (magnetometer == null)) {
            throw new IllegalStateException("Cannot find sensors");
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        // The field model uses the location given at construction and the current time. Movement
        // after that does not update the declination.
        updateGeomagneticField(lastLocation);
    }

    public void stop() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
        }
        if (magnetometer != null) {
            sensorManager.unregisterListener(this, magnetometer);
        }
    }

    private void updateGeomagneticField(Location lastLocation) {
        if (lastLocation != null) {
            geomagneticField = new GeomagneticField((float)lastLocation.getLatitude(),
                    (float)lastLocation.getLongitude(), (float)lastLocation.getAltitude(), System.currentTimeMillis());
        }
    }

    /**
     * Weight of the newest sample: each reading moves the stored value a quarter of the way toward
     * it.
     */
    static final float ALPHA = 0.25f; // if ALPHA = 1, no filter applies.

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Handle the event type
        try {
            // The try guards only the filtering step; the heading is computed afterwards even if
            // filtering failed.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] smoothed = lowPassFilter(event.values, accelerometerValues);

                accelerometerValues[0] = smoothed[0];
                accelerometerValues[1] = smoothed[1];
                accelerometerValues[2] = smoothed[2];
            }
            else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                float[] smoothed = lowPassFilter(event.values, magneticValues);

                magneticValues[0] = smoothed[0];
                magneticValues[1] = smoothed[1];
                magneticValues[2] = smoothed[2];
            }
        }
        catch (Exception e) {
            Logger.logDebug(e.getMessage());
        }

        // Uses the latest stored vector of each sensor, whichever sensor triggered this event.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);

        // getOrientation gives the azimuth in radians from -π to π. Example: -1.571 rad gives
        // about -90 degrees, which wraps to 270.
        double heading = Math.toDegrees(orientationAngles[0]);
        if (heading < 0) {
            heading = heading + 360;
        }
        else if (heading > 360) {
            heading = heading - 360;
        }

        double adjustedHeading = -1;
        if (geomagneticField != null) {
            // Declination is added to the raw azimuth before a single wrap. Example: an azimuth of
            // -10 degrees with declination 3 gives -7, which wraps to 353.
            adjustedHeading = Math.toDegrees(orientationAngles[0]) + geomagneticField.getDeclination();
            fieldX = geomagneticField.getX();
            fieldY = geomagneticField.getY();
            fieldZ = geomagneticField.getZ();

            if (adjustedHeading < 0) {
                adjustedHeading = adjustedHeading + 360;
            }
            else if (adjustedHeading > 360) {
                adjustedHeading = adjustedHeading - 360;
            }
        }
        // A new reading object is created for every event, so the listener can keep it without it
        // changing later.
        if(orientationListener!=null){
            OrientationReading reading = new OrientationReading();
            reading.heading = heading;
            reading.adjustedHeading = adjustedHeading;
            reading.fieldX = fieldX;
            reading.fieldY = fieldY;
            reading.fieldZ = fieldZ;
            orientationListener.onOrientationChanged(reading);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }


    /**
     * Simple implementation of a low pass filter that uses some of the previous sensed data to
     * affect the current data and smooth the graph
     */
    private static float [] lowPassFilter(float [] input, float [] prev) {
        if (null == input || null == prev) throw new NullPointerException("input and prev float arrays must be non-NULL");
        if (input.length != prev.length) throw new IllegalArgumentException("input and prev must be the same length");

        for (int i = 0; i < input.length; i++) {
            // Exponential smoothing in place. With prev 0 and input 8, the stored value becomes 2,
            // then 3.5 after a second 8. Because stored vectors start at zero, early outputs lag
            // behind the input. The returned array is prev itself, so the copies in
            // onSensorChanged write back the same values.
            prev[i] = prev[i] + ALPHA * (input[i] - prev[i]);
        }
        return prev;
    }
}
