package com.google.android.gms.ads.mediation;

import android.location.Location;

/**
 * Stand-in for Google Mobile Ads' MediationAdRequest (an ad service, not rebuilt): what a custom
 * event reads of the app's request.
 */
public interface MediationAdRequest {
    Location getLocation();
}
