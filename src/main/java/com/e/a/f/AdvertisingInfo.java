/*
 * Immutable pair of an advertising id and its limit-ad-tracking flag, which can only be created
 * from inside this package.
 */
package com.e.a.f;

public final class AdvertisingInfo {
    private final String id;
    private final boolean limitAdTracking;

    AdvertisingInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    public String getId() {
        return this.id;
    }

    public boolean getLimitAdTracking() {
        return this.limitAdTracking;
    }
}
