package com.belronor.android.framework.map;

import java.util.List;

/**
 * Contract for a map that holds configured layers and overlays.
 */
public interface MapOverlayHost
	{

	List<MapConfigSource> getLayers();

	void setMapListener(com.google.android.gms.maps.CameraUpdate listener);
	/**
	 * Takes both listeners in a single call.
	 */
	void setMapListeners(com.google.android.gms.maps.CameraUpdate mapEventsListener, com.google.android.gms.maps.GoogleMap.CancelableCallback msListener);
	void setCameraListener(com.google.android.gms.maps.GoogleMap.OnCameraChangeListener listener);
	void setOverlayListener(RefreshMode listener);
	void setTileListener(MapType listener);

	void addLayer(final MapConfigSource target);

	void setVisible(boolean visible);

	RefreshMode getOverlayTypes();

	List<MapOverlayHandle> getOverlays();

	MapUiSettings getProvider();

	}
