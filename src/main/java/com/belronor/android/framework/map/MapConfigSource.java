package com.belronor.android.framework.map;

/**
 * A map config source with a key, a legend drawable id and the refresh modes it accepts.
 */
public interface MapConfigSource {

    String getKey();

    int getLegendResId();

    boolean accepts(RefreshMode refreshMode);

}
