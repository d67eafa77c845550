package com.belronor.android.framework.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Handle to one map overlay that can be toggled and searched.
 */
public interface MapOverlayHandle
{
	public String getTitle();

	/**
	 * Sets the search area around the given position and radius.
	 */
	public void setSearchArea(LatLng point, double radiusKm);

	public void enable();

	public void disable();

	public boolean isActive();

}
