package com.belronor.android.framework.map;

/**
 * Provides access to location models
 * 
 */
interface LocationModelProvider
{
	/** @return location model */
	com.belronor.android.framework.map.overlay.location.model.LocationModel getLocationModel();
}
