/*
 * Turns raster, geo-data and settings callbacks into effects on the owning map view. Raster and
 * geo-data update notifications are not handled here: each becomes an android.os.Message with code
 * 1 to 4 and is posted to mapView.handler. Layer settings changes set mapView.looping directly.
 * Only real changes of display mode and time direction reach the view's CalloutListener, tracked
 * with the two last-seen fields. Any geo-data setting toggle refreshes all overlays.
 */
package com.belronor.android.framework.map;

import android.os.Message;
import android.util.Log;

import com.belronor.android.framework.map.overlay.geodata.GeoDataOverlayController;
import com.belronor.android.framework.map.overlay.geodata.GeoOverlayUpdateListener;
import com.belronor.android.framework.map.overlay.geodata.model.GeoDataCollection;
import com.belronor.android.framework.map.overlay.rasterlayer.RasterAnimationListener;
import com.belronor.android.framework.map.overlay.rasterlayer.RasterFrame;
import com.belronor.android.framework.map.overlay.rasterlayer.RasterFrameListener;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.SettingsChangeListener;
import com.belronor.android.framework.map.settings.geodata.GeoCategory;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.OverlayChangeListener;
import com.belronor.android.framework.map.settings.layers.AnimationMode;
import com.belronor.android.framework.map.settings.layers.LayerSettings;
import com.belronor.android.framework.map.settings.layers.SettingsListener;
import com.belronor.android.framework.map.settings.layers.TimeDirection;

class MapEventRelay implements GeoOverlayUpdateListener, RasterAnimationListener, RasterFrameListener,
		SettingsChangeListener, SettingsListener, OverlayChangeListener {

/**
 * Owning view; this relay reads or writes its looping flag, handler, calloutListener,
 * overlayController and overlayManager.
 */
final WSIMapView mapView;

/**
 * Last display mode and time direction forwarded to the CalloutListener; both start null, so the
 * first settings event seen while a listener is set reports any non-null values.
 */
private AnimationMode lastMode;
private TimeDirection lastRasterType;

MapEventRelay(WSIMapView mapView) {
	this.mapView = mapView;
}

//--------------------------------------------------------------------------
// Raster (animation) settings listener.
//--------------------------------------------------------------------------
@Override
public void onSettingsChanged(LayerSettings rasterLayerSettings) {
	if (DebugSettings.DEBUG) {
		Log.d(
				WSIMapView.LOG_TAG, 
				"onRasterLayerSettingsChanged :: rasterLayerSettings = " + rasterLayerSettings);
	}

	// <animation mode>
	final AnimationMode mode = rasterLayerSettings.getDisplayMode();
	// Updated on every call, whether or not a callout listener is registered.
	mapView.looping = AnimationMode.LOOPING == mode; 
	final CalloutListener calloutListener = mapView.calloutListener;
	// The remembered values only advance inside this block, so a change made while no listener is
	// set is still reported at the next settings event after a listener appears. Example: lastMode
	// null, mode LOOPING, no listener, so only looping becomes true; on a later call with a
	// listener, LOOPING differs from null and onRasterOptionsChanged fires.
	if (calloutListener != null) {
		boolean changed = lastMode != mode; 
		if (changed) {
			lastMode = mode;
			calloutListener.onRasterOptionsChanged(RefreshMode.fromType(mode));
		}
		// </animation mode>
		
		// <animation type>
		final TimeDirection rasterType = rasterLayerSettings.getTimeDirection();
		changed = lastRasterType != rasterType; 
		if (changed) {
			lastRasterType = rasterType;
			calloutListener.onRasterStyleChanged(PastFutureMode.fromSettingsMode(rasterType));
		}
		// </animation type>
	}
}
	
//--------------------------------------------------------------------------
// Raster overlay listener.
//--------------------------------------------------------------------------
@Override
public void onRasterDataUpdated() {
	// Only a bare code is posted, so the handler must fetch the new raster data itself.
	mapView.handler.sendEmptyMessage(1);
}

@Override
public void onRasterFrameReady(RasterFrame tile) {
	// The frame travels as msg.obj under code 2; Message.obtain takes a message from the platform
	// pool instead of allocating one.
	final Message msg = Message.obtain();
	msg.what = 2;
	msg.obj = tile;
	mapView.handler.sendMessage(msg);
}

//--------------------------------------------------------------------------
// Geo data overlay listener.
//--------------------------------------------------------------------------

@Override
public void onGeoOverlayUpdated(GeoDataOverlayController controller, String id, GeoDataCollection c) {
	final Message msg = Message.obtain();
	msg.what = 3;
	boolean contains = false;
	// Linear search for the first handle whose key matches id; the cast relies on getOverlays
	// building its list from OverlayLayer instances. At most one message is sent, and it carries
	// the handle, not the collection.
	for(MapOverlayHandle handle : mapView.overlayController.getOverlays()) {
		if(((OverlayLayer)handle).matchesKey(id)) {
			msg.obj = handle;
			mapView.handler.sendMessage(msg);
			contains = true;
			break;
		}
	}
	// With no matching handle nothing is posted, and the miss shows up only in debug logs.
	if (!contains && DebugSettings.DEBUG) {
		Log.e(WSIMapView.LOG_TAG, "onGeoOverlayUpdated :: failed to notify successful apdate for overlayIdentifier = " + id);
	}
}

@Override
public void onGeoOverlayUpdateFailed(GeoDataOverlayController controller, String overlayIdentifier) {
	final Message msg = Message.obtain();
	msg.what = 4;
	boolean contains = false;
	// Same lookup as for a successful update, but the handle is posted under code 4.
	for(MapOverlayHandle handle : mapView.overlayController.getOverlays()) {
		if(((OverlayLayer)handle).matchesKey(overlayIdentifier)) {
			msg.obj = handle;
			mapView.handler.sendMessage(msg);
			contains = true;
			break;
		}
	}
	if (!contains && DebugSettings.DEBUG) {
		Log.e(WSIMapView.LOG_TAG, 
			"onGeoOverlayUpdateFailed :: failed to notify failed apdate for overlayIdentifier = " + overlayIdentifier);
	}
}

@Override
public void onGeoOverlayUpdateStarted(GeoDataOverlayController controller, String overlayIdentifier) {
}

//--------------------------------------------------------------------------
// Geo data settings listener.
//--------------------------------------------------------------------------

@Override
public void onOverlayChanged(GeoDataItem layer, GeoCategory category, boolean isSelected) {
	if (DebugSettings.DEBUG) {
		Log.d(
				WSIMapView.LOG_TAG, 
				"onGeoDataOverlaySettingsChanged :: overlay = " + layer + 
				"; overlayCategory = " + category + 
				"; enabled = " + isSelected);
	}
	
	// The arguments are only logged; any toggle refreshes every overlay.
	mapView.overlayManager.refreshOverlays();
}
}
