package com.belronor.android.framework.map;

import android.view.View;

/**
 * Receives callout and raster settings events from the map view.
 */
public interface CalloutListener {
	
	/**
	 * The raster callbacks fire only when a value differs from the one last reported.
	 * interceptCalloutView runs once the camera has panned to the callout.
	 */
	public void onCalloutShown();
	
	public void onCalloutAnimated(int x, int y, long duration);
	/**
	 * The raster animation mode has been changed.
	 */
	public void onRasterOptionsChanged(RefreshMode mode);
	/**
	 * The raster time direction has been changed.
	 */
	public void onRasterStyleChanged(PastFutureMode mode);
	
	public void onOverlaySelected(MapOverlayHandle value);
	
	public void onOverlayDeselected(MapOverlayHandle value);
	
	/**
	 * If this method returns true the call out view will <b>not</b> be added to the map view.
	 */
	public boolean interceptCalloutView(View view);
	
	/**
	 * Call out layout has been hidden and removed.
	 */
	public void onCalloutDismissed();
	
}
