package com.garrotor.advert.location;

/**
 * Told how the location settings dialog request ended.
 */
public interface LocationDialogCallback {
    void locationDialogResult(LocationDialogResult result);
}
