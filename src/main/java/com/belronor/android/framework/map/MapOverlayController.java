/*
 * Connects a GoogleMap to the rest of the map framework. The constructor registers this object as
 * the map's camera, map-click and marker-click listener, and their events fan out to registered
 * camera-state, tap and size listeners. Each camera change fills a pooled MapCameraState, and the
 * previous state goes back to WSIMapView.overlayPool only after listeners have the new one. Layer
 * and geo-data overlay handles are built lazily from settings. The callout runs in stages: pan the
 * camera, attach and slide in the view, then slide it out and clear the view's callout fields.
 * dispose detaches everything and drops the cached handles.
 */
package com.belronor.android.framework.map;

import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.belronor.android.framework.map.overlay.MapCameraState;
import com.belronor.android.framework.map.overlay.MapCameraStateListener;
import com.belronor.android.framework.map.overlay.MapListenerRegistry;
import com.belronor.android.framework.map.overlay.MapSizeListener;
import com.belronor.android.framework.map.overlay.MapTapListener;
import com.belronor.android.framework.map.overlay.geodata.GeoCalloutItemsAdapter;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.layers.LayerMap;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.map.CalloutController;
import com.belronor.android.framework.map.settings.maptype.MapViewTypeSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Manages the state of the GoogleMapView, and performs various trigger action on google map view.
 */
class MapOverlayController implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener, MapOverlayHost, MapListenerRegistry, CalloutController {

	/**
	 * Owning view; the callout state (calloutView, calloutAdapter, calloutPosition) lives on it
	 * and is written by this class's callbacks.
	 */
	final WSIMapView mapView;

	/**
	 * Lazily built caches: null until first requested and reset to null by dispose, so the next
	 * getter call rebuilds them from settings.
	 */
	private List<MapConfigSource> layers;
	private List<MapOverlayHandle> geoDataOverlays;
	
	/**
	 * States replaced by a newer camera state, held until listeners have been notified and then
	 * released to the pool.
	 */
	private final List<MapCameraState> pendingOverlays;
	/**
	 * Listener sets keep registration order and ignore a second registration of the same listener;
	 * each set is guarded by synchronizing on itself.
	 */
	private final Set<MapCameraStateListener> overlayListeners;
	private final Set<MapTapListener> boundsListeners;
	private final Set<MapSizeListener> sizeListeners;
	
	/**
	 * Most recent camera state, handed at once to a newly added camera listener when it is valid.
	 */
	private MapCameraState currentOverlay;
	private volatile GoogleMap.OnCameraChangeListener cameraListener;
	private volatile GoogleMap.OnMarkerClickListener markerClickListener;
	private volatile GoogleMap.OnMapClickListener mapClickListener;
	
	/**
	 * Runs when the slide-out from createHideAnimation ends. It tears down the callout view and
	 * clears all three callout fields on the view before calling onCalloutDismissed, so
	 * showCallout can open a new callout afterwards.
	 */
	private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override public void onAnimationStart(Animation animation) {}
		
		@Override public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			mapView.calloutView.dismiss();
			((ViewGroup)mapView.calloutView.getParent()).removeView(mapView.calloutView);
			mapView.calloutView  = null;
			mapView.calloutAdapter = null;
			mapView.calloutPosition = null;
			if(mapView.calloutListener != null) {
				mapView.calloutListener.onCalloutDismissed();
			}
		}
	};
	
	/**
	 * Completion handler for the camera pan started by showCallout.
	 */
	private final GoogleMap.CancelableCallback calloutCallback = new GoogleMap.CancelableCallback() {
		
		@Override
		public void onFinish() {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.MATCH_PARENT);
			// The view is attached at full size unless the listener returns true from
			// interceptCalloutView; the slide-in animation is set either way.
			if((mapView.calloutListener == null ? 
					true : 
					!mapView.calloutListener.interceptCalloutView(mapView.calloutView))) {
				mapView.addView(mapView.calloutView, params);
			}
			mapView.calloutView.setAnimation(createShowAnimation());
		}
		
		@Override
		public void onCancel() {
			// The pan was interrupted, for example by hideCallout stopping it, so the callout
			// never appeared: its state is cleared and no dismissal is reported.
			mapView.calloutAdapter = null;
			mapView.calloutPosition = null;
			mapView.calloutView = null;
		}
	};
	
	MapOverlayController(WSIMapView mapView) {
		this.mapView = mapView;
		
		this.pendingOverlays = new ArrayList<MapCameraState>();
		this.overlayListeners = new LinkedHashSet<MapCameraStateListener>();
		this.boundsListeners = new LinkedHashSet<MapTapListener>();
		this.sizeListeners = new LinkedHashSet<MapSizeListener>();
		
		// getMap is used directly here, so the fragment's map must already be available when the
		// controller is built.
		GoogleMap googleMap = mapView.mapFragment.getMap();
		googleMap.setOnCameraChangeListener((GoogleMap.OnCameraChangeListener)this);
		googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener)this);
		googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener)this);
	}

	//--------------------------------------------------------------------------
	// MapOverlayHost implementation.
	//--------------------------------------------------------------------------
	@Override
	public List<MapConfigSource> getLayers() {
		// Built once from the SettingsManager layer map, one SettingWrapper per Layer in the map's
		// iteration order, then reused until dispose.
		if(layers == null) {
			LayerMap layersSettings = mapView.settings.getSettings(SettingsManager.class).getLayerMap();
			List<MapConfigSource> layers = new ArrayList<MapConfigSource>(layersSettings.size());
			for(Layer l : layersSettings.values()) {
				layers.add(new SettingWrapper(mapView.getContext(), l, mapView.settings)); 
			}
			this.layers = layers;
		}
		return this.layers;
	}
	
	@Override
	public void addLayer(MapConfigSource layer) {
		SettingsManager manager = mapView.settings.getSettings(SettingsManager.class);
		// A null argument applies the first cached wrapper, so getLayers must have run before; a
		// non-null layer must be a SettingWrapper such as those getLayers returns.
		if(layer == null) {
			((SettingWrapper)this.layers.get(0)).apply(manager);
		} else {
			((SettingWrapper)layer).apply(manager);
		}
	}
	
	@Override
	public void setRefreshMode(RefreshMode mode) {
		// Stored through the settings manager; getRefreshMode converts the stored option back with
		// RefreshMode.fromType.
		mapView.settings.getSettings(SettingsManager.class).setOptions(mode.getType());
	}
	
	@Override
	public RefreshMode getRefreshMode() {
		return RefreshMode.fromType(mapView.settings.getSettings(SettingsManager.class).getOptions());
	}
	
	@Override
	public List<MapOverlayHandle> getOverlays() {
		// One OverlayLayer per configured GeoDataItem, in configuration order. MapEventRelay and
		// dispose cast these handles back to OverlayLayer.
		if(this.geoDataOverlays == null) {
			GeodataLayers layers = mapView.settings.getSettings(GeodataLayers.class);
			List<GeoDataItem> layersList = layers.getOverlaysConfig().getItems();
			this.geoDataOverlays = new ArrayList<MapOverlayHandle>(layersList.size());
			for(GeoDataItem item : layersList) {
				this.geoDataOverlays.add(new OverlayLayer(item, mapView.overlayManager, layers)); 
			}
		}
		
		return this.geoDataOverlays;
	}
	
	@Override
	public void animateCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
		getGoogleMap().animateCamera(update, callback);
	}
	
	@Override
	public void setCameraListener(GoogleMap.OnCameraChangeListener cameraListener) {
		this.cameraListener = cameraListener;
	}
	
	@Override
	public MapUiSettings getUiSettings() {
		return new GoogleMapUiSettings(mapView.mapFragment.getMap().getUiSettings());
	}
	
	@Override
	public void moveCamera(CameraUpdate update) {
		// Goes through the view's map controller, unlike animateCamera, which calls the GoogleMap
		// directly.
		mapView.getMapController().updateCamera(update);
	}
	
	@Override
	public void setMapType(MapType type) {
		// Persists the choice in settings before applying it; applyMapType applies a type without
		// storing it.
		mapView.settings.getSettings(MapViewTypeSource.class).setMapViewType(type);
		mapView.getMapController().setMapType(type.getTypeId());
	}
	
	@Override
	public void setMyLocationEnabled(boolean on) {
		mapView.getMapController().setMyLocationEnabled(on);
	}
	
	@Override
	public GoogleMap getGoogleMap() {
		return mapView.mapFragment.getMap();
	}
	
	//--------------------------------------------------------------------------
	// MapListenerRegistry implementation.
	//--------------------------------------------------------------------------
	@Override
	public void addMapCameraStateListener(MapCameraStateListener listener) {
		synchronized (overlayListeners) {
			// Notifies at once only a listener that was not already registered, and only when a
			// valid camera state exists. A listener added before the first camera change waits for
			// onCameraChange.
			if (overlayListeners.add(listener) && currentOverlay != null && currentOverlay.isValid()) {
				// notify immediately
				listener.onMapCameraStateChanged(currentOverlay);
			}
		}
	}

	@Override
	public void removeMapCameraStateListener(MapCameraStateListener listener) {
		synchronized (overlayListeners) {
			overlayListeners.remove(listener);
		}
	}
	
	@Override
	public void addMapTapListener(MapTapListener listener) { 
		synchronized (boundsListeners) {
			boundsListeners.add(listener);
		}
	}

	@Override
	public void removeMapTapListener(MapTapListener listener) {
		synchronized (boundsListeners) {
			boundsListeners.remove(listener);
		}
	}
	
	@Override
	public void addMapSizeListener(MapSizeListener listener) {
		synchronized (sizeListeners) {
			// A new size listener is told the view's current size at once; a repeated registration
			// is not notified again.
			if (sizeListeners.add(listener)) {
				// notify immediately
				listener.onMapSizeChanged(mapView.getWidth(), mapView.getHeight());
			}
		}
	}
	
	@Override
	public void removeMapSizeListener(MapSizeListener listener) {
		synchronized (sizeListeners) {
			sizeListeners.remove(listener);
		}
	}

	//--------------------------------------------------------------------------
	// Callout management.
	//--------------------------------------------------------------------------
	@Override
	public void showCallout(GeoCalloutItemsAdapter adapter, LatLng position) {
		// Ignored while a callout exists or a pan for one is in progress. The fields are set
		// first; the view is attached in calloutCallback.onFinish after the 200 ms pan to
		// position.
		if(mapView.calloutView == null) {
			mapView.calloutAdapter = adapter;
			mapView.calloutPosition = position;
			mapView.calloutView = new GeoCalloutView(mapView.getContext(), mapView.settings, this, mapView.calloutAdapter);
			mapView.overlayController.getGoogleMap().animateCamera(
					CameraUpdateFactory.newLatLng(position),
					200,
					calloutCallback);
		}
	}
	
	/** Closing the callout hides it. */
	@Override
	public void onClose() {
		hideCallout();
	}

	@Override
	public void hideCallout() {	
		// Precondition: a callout exists. The actual removal happens in animationListener when the
		// slide-out ends. While the pan is still running the view is not attached yet, so the
		// pan is stopped instead and its cancel callback clears the callout state.
		if(mapView.calloutView.getParent() == null) {
			getGoogleMap().stopAnimation();
			if(mapView.calloutView == null) {
				return;
			}
		}
		mapView.calloutView.startAnimation(createHideAnimation());
	}
	
	@Override
	public void addItem(Object overlayItem) {
		mapView.itemManager.add(overlayItem);
	}

	@Override
	public void removeItem(Object overlayItem) {
		mapView.itemManager.remove(overlayItem);
	}
	
	//--------------------------------------------------------------------------
	// Listener dispatching.
	//--------------------------------------------------------------------------
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
		// The outgoing state cannot go back to the pool yet because listeners received it earlier;
		// notifyOverlayListeners releases it after they get the new state.
		if(currentOverlay != null) {
			pendingOverlays.add(currentOverlay);
		}
		
		// Two integer zoom levels are kept, truncated and rounded. Example: zoom 2.6 gives zoom 2
		// and logicZoom 3, and the raw float 2.6 is passed as well.
		final int zoom = (int)cameraPosition.zoom;
		final int logicZoom = Math.round(cameraPosition.zoom);
		LatLngBounds bounds = mapView.mapFragment.getMap().getProjection().getVisibleRegion().latLngBounds;
		// The check uses the truncated zoom, so it applies in landscape for any zoom from 2.0 up
		// to below 3.0.
		if (zoom == 2 && Configuration.ORIENTATION_LANDSCAPE == mapView.getContext().getResources().getConfiguration().orientation){
			// At zoom level 2 in landscape the longitudes of the visible bounds are swapped.
			LatLng southWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
			LatLng northEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
			bounds = new LatLngBounds (northEast, southWest);

			if (DebugSettings.DEBUG) {
				Log.w(WSIMapView.LOG_TAG, "onCameraChange :: altered visible region [" +
					mapView.mapFragment.getMap().getProjection().getVisibleRegion().latLngBounds + 
					" -> " + bounds + "]");
			}
		}
		// A pooled state object is filled in place instead of allocating one per camera move.
		currentOverlay = (MapCameraState) WSIMapView.overlayPool.acquire();
		currentOverlay.update(cameraPosition.bearing,
				cameraPosition.target,
				cameraPosition.tilt, 
				logicZoom,
				zoom,
				cameraPosition.zoom,
				bounds);
		// Camera-state listeners are notified before the external camera listener.
		notifyOverlayListeners();
		if(cameraListener != null) {
			cameraListener.onCameraChange(cameraPosition);
		}
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		// When the user taps/clicks the map,
		// notify the bounds listener about the element directly under the tap/click, if any.
		notifyBoundsAround(latLng);
		if(mapClickListener != null) {
			mapClickListener.onMapClick(latLng);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// When the user taps/clicks on a marker,
		// notify the bounds listener about the element under the marker, if any.
		notifyBoundsAround(marker.getPosition());
		// With no marker listener the click counts as consumed, which stops GoogleMap's default
		// marker behaviour.
		return markerClickListener != null ? markerClickListener.onMarkerClick(marker) : true;
	}
	
	@Override
	public void applyMapType(MapType mapType) {
		mapView.mapFragment.getMap().setMapType(mapType.getTypeId());
	}
	
	//--------------------------------------------------------------------------
	// Animation handling.
	//--------------------------------------------------------------------------
	private Animation createHideAnimation() {
		// Slides the callout left by the map fragment's width over 150 ms. fillAfter keeps it
		// off-screen until animationListener removes it.
		TranslateAnimation anim = new TranslateAnimation(0.0f,  -mapView.mapFragment.getWidth(), 0.0f, 0.0f);
		anim.setDuration(150);
		anim.setFillAfter(true);
		anim.setAnimationListener(animationListener);
		return anim;
	}
	
	final Animation createShowAnimation() {
		// Mirror of the hide animation: starts one map width to the right and slides into place
		// over 150 ms, with no end listener.
		TranslateAnimation anim = new TranslateAnimation(mapView.mapFragment.getWidth(),  0.0f, 0.0f, 0.0f);
		anim.setDuration(150);
		anim.setFillAfter(true);
		return anim;
	}
	
	//--------------------------------------------------------------------------
	// Listener helpers.
	//--------------------------------------------------------------------------
	private void notifyBoundsAround(LatLng latLng) {
		final Projection projection = mapView.mapFragment.getMap().getProjection(); 
		// Convert the geographic point into screen coordinates.
		final Point pos = projection.toScreenLocation(latLng);
		// Builds a 50 by 50 pixel square centred on the point. Example: a tap at screen (100, 200)
		// gives corners (125, 225) and (75, 175). The builder spans both points, so the box covers
		// that square whichever corner lies further north.
		final LatLng northEast = projection.fromScreenLocation(new Point(pos.x + 25, pos.y + 25));
		final LatLng southWest = projection.fromScreenLocation(new Point(pos.x - 25, pos.y - 25));
		// Notify the listeners.
		notifyBoundsListeners(latLng, LatLngBounds.builder().include(southWest).include(northEast).build());
	}
	
	private void notifyOverlayListeners() {
		synchronized (overlayListeners) {
			for (MapCameraStateListener listener : overlayListeners) {
				listener.onMapCameraStateChanged(currentOverlay);
			}
		}
		releasePendingOverlays();
	}
	
	private void releasePendingOverlays() {
		for (MapCameraState ovr : pendingOverlays) {
			WSIMapView.overlayPool.release(ovr);
		}
		pendingOverlays.clear();
	}
	
	private void notifyBoundsListeners(LatLng latLng, LatLngBounds bounds) {
		synchronized (boundsListeners) {
			// Listeners are asked in registration order, and the first one to return true ends the
			// dispatch.
			for (MapTapListener boundsListener : boundsListeners) {
				if (boundsListener.onMapTap(latLng, bounds)) {
					break; // only one element can be consumed.
				}
			}
		}
	}

	private void notifySizeListeners(int width, int height) {
		synchronized (sizeListeners) {
			for (MapSizeListener sizeListener : sizeListeners) {
				sizeListener.onMapSizeChanged(width, height);
			}
		}
	}
	
	//--------------------------------------------------------------------------
	// View callbacks.
	//--------------------------------------------------------------------------
	final void onViewResized(int width, int height) {
		// Size listeners hear the new size first; camera listeners then get a fresh state whose
		// bounds come from the new visible region.
		notifySizeListeners(width, height);
		// Re-dispatch the current camera position after a resize.
		onCameraChange(getGoogleMap().getCameraPosition());
	}
	
	//--------------------------------------------------------------------------
	// Maps life cycle callbacks.
	//--------------------------------------------------------------------------
	final void dispose() {
		// remove listeners
		final GoogleMap googleMap = mapView.mapFragment.getMap();
		// Detaches from the GoogleMap first, so no callbacks arrive while the sets and caches
		// below are cleared.
		googleMap.setOnCameraChangeListener((GoogleMap.OnCameraChangeListener) null);
		googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) null);
		googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) null);
		// clear members
		cameraListener = null;
		markerClickListener = null;
		mapClickListener = null;
		overlayListeners.clear();
		boundsListeners.clear();
		sizeListeners.clear();
		releasePendingOverlays();
		// dispose components
		if(this.layers != null) {
			for(MapConfigSource l : layers) {
				((SettingWrapper)l).clear();
			}
			this.layers.clear();
			this.layers = null;
		}
		if(this.geoDataOverlays != null) {
			for(MapOverlayHandle h : geoDataOverlays) {
				((OverlayLayer)h).release();
			}
			this.geoDataOverlays.clear();
			this.geoDataOverlays = null;
		}
	}
	
}
