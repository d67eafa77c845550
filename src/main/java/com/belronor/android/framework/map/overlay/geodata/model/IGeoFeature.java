package com.belronor.android.framework.map.overlay.geodata.model;

import android.os.Parcelable;

/**
 * A geo feature document as the data service lists it: where to fetch it and its version.
 */
public interface IGeoFeature extends Parcelable {
    String getHref();

    String getVersion();

    boolean isSerra20Feature();

    ITeSerra20GeoFeature asSerra20Feature();
}
