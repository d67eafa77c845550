/*
 * Holds the href and version common to geo features and writes them to a parcel. Subclasses that
 * are not TeSerra 2.0 features inherit false from isSerra20Feature and an exception from
 * asSerra20Feature.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import android.os.Parcel;

/**
 * Base of the geo features: href and version, written to a parcel in that order.
 */
abstract class AbstractGeoFeature implements IGeoFeature {
    /**
     * Holds the concrete subclass's simple name, for example for log tags.
     */
    protected final String tag = getClass().getSimpleName();
    private String href;
    private String version;

    AbstractGeoFeature() {
    }

    /**
     * This must read href and then version, in the same order writeToParcel writes them, or the
     * two values swap.
     */
    protected AbstractGeoFeature(Parcel parcel) {
        href = parcel.readString();
        version = parcel.readString();
    }

    @Override
    public String getHref() {
        return href;
    }

    void setHref(String href) {
        this.href = href;
    }

    @Override
    public String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }

    /**
     * Callers should check this before calling asSerra20Feature, which throws here.
     */
    @Override
    public boolean isSerra20Feature() {
        return false;
    }

    @Override
    public ITeSerra20GeoFeature asSerra20Feature() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses that add fields must call this first so the parcel constructor above reads the
     * base fields first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(href);
        dest.writeString(version);
    }
}
