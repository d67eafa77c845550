/*
 * Reports whether the location settings request was made or failed.
 */
package com.garrotor.advert.location;

/**
 * Outcome of LocationDialogHandler.showLocationDialog.
 */
public enum LocationDialogResult {
    SETTINGS_REQUEST_MADE, SETTINGS_ERROR
}
