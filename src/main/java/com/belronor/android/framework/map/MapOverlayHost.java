/*
 * Interface a map implementation exposes to overlay code. It covers camera moves and animations
 * through Google Maps CameraUpdate, the camera listener, map type, refresh mode, location display
 * and UI settings, as well as the current layers and overlay handles.
 */
package com.belronor.android.framework.map;

import java.util.List;

public interface MapOverlayHost
	{

	List<MapConfigSource> getLayers();

	void moveCamera(com.google.android.gms.maps.CameraUpdate update);
	/**
	 * Takes the camera update and its callback in a single call.
	 */
	void animateCamera(com.google.android.gms.maps.CameraUpdate update, com.google.android.gms.maps.GoogleMap.CancelableCallback callback);
	void setCameraListener(com.google.android.gms.maps.GoogleMap.OnCameraChangeListener listener);
	void setRefreshMode(RefreshMode mode);
	void setMapType(MapType type);

	void addLayer(final MapConfigSource target);

	void setMyLocationEnabled(boolean enabled);

	RefreshMode getRefreshMode();

	List<MapOverlayHandle> getOverlays();

	MapUiSettings getUiSettings();

	}
