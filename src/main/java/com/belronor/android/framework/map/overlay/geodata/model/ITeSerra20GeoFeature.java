/*
 * Adds a title accessor to the geo feature contract for TeSerra20 features.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

public interface ITeSerra20GeoFeature extends IGeoFeature
{
    String getTitle();
}
