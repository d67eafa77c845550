package com.belronor.android.framework.map;

/**
 * A map config source with a key, a priority and the refresh modes it accepts.
 */
public interface MapConfigSource {

    String getKey();

    int getPriority();

    boolean accepts(RefreshMode refreshMode);

}
