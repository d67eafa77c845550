/*
 * Loads and shows the geo overlays that the settings enable, and answers map taps with a callout.
 * refreshOverlays walks the configured overlays, marks each one active or inactive, and starts a
 * background load for each enabled one. The load runs on the executor. It asks the overlay's
 * provider for features and fetches the items for each feature, using the camera area and zoom
 * that onMapCameraStateChanged last stored. Finished loads go into a concurrent map keyed by
 * overlay key, and the listener is told of the start, the result or the failure. onMapTap searches
 * that map for items inside the tap bounds and hands them to the callout controller.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.os.Bundle;

import com.belronor.android.framework.map.overlay.dataprovider.AbstractOverlayDataProvider;
import com.belronor.android.framework.map.overlay.dataprovider.DataPoolsHolder;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderState;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.overlay.geodata.model.GeoDataCollection;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;

import com.belronor.android.framework.map.overlay.MapCameraState;
import com.belronor.android.framework.map.overlay.MapCameraStateListener;
import com.belronor.android.framework.map.overlay.MapTapListener;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.IGeoFeature;
import com.belronor.android.framework.map.settings.map.CalloutController;
import com.belronor.android.framework.units.NetworkRequests;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Shows the enabled geo overlays: marks them active and loads their features and items through
 * their data provider on the executor, then tells the listener. A tap on an item of a shown
 * overlay opens the callout of that item's kind with the items of that kind around the tap.
 */
public class GeoOverlayManager implements GeoDataOverlayController, MapTapListener, MapCameraStateListener {
    private final ServiceLocator settings;
    private final GeoOverlayUpdateListener listener;
    private final Executor executor;
    /**
     * The pools object is shared by every load this manager starts and is passed to each
     * provider's loadGeoFeaturesData.
     */
    private final DataPoolsHolder pools = new DataPoolsHolder();
    /**
     * Holds the last loaded collection per overlay key. It is concurrent because executor tasks
     * write it while getCollection and onMapTap read it.
     */
    private final Map<String, GeoDataCollection> collections = new ConcurrentHashMap<String, GeoDataCollection>();
    /**
     * The area starts as the whole globe, so a load before any camera update asks for features
     * everywhere. It is volatile so an executor task reads the latest camera values written by
     * onMapCameraStateChanged.
     */
    private volatile LatLngBounds visibleArea = new LatLngBounds(new LatLng(-90, -180), new LatLng(90, 180));
    /**
     * The zoom stays 0 until the first camera update arrives.
     */
    private volatile int zoom;
    private CalloutController calloutController;

    public GeoOverlayManager(ServiceLocator settings, GeoOverlayUpdateListener listener, Executor executor) {
        this.settings = settings;
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * Shows the overlays that are enabled now and hides the others.
     */
    public void refreshOverlays() {
        GeodataLayers layers = settings.getSettings(GeodataLayers.class);
        for (GeoDataItem item : layers.getOverlaysConfig().getItems()) {
            // Each configured overlay gets its active flag set from the current settings, whether
            // it is enabled or not.
            boolean enabled = layers.isOverlayEnabled(item.getKey());
            item.getLayerState().setActive(enabled);
            if (enabled) {
                refreshOverlay(item);
            } else {
                // A disabled overlay loses its stored collection at once, so getCollection and
                // taps no longer see its items.
                collections.remove(item.getKey());
            }
        }
    }

    /**
     * Loads the overlay's features again.
     */
    public void refreshOverlay(final GeoDataItem item) {
        final AbstractOverlayDataProvider provider = item.getDataProvider();
        final String key = item.getKey();
        // An item with no provider or no key is skipped without any listener call, so started is
        // never reported for it.
        if (provider == null || key == null) {
            return;
        }
        // The listener hears "started" on the caller's thread, before the task is queued.
        listener.onGeoOverlayUpdateStarted(this, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle params = new Bundle();
                    // The states map holds only this provider's own type and state.
                    Map<ProviderType, ProviderState> states = new EnumMap<ProviderType, ProviderState>(ProviderType.class);
                    states.put(provider.getType(), provider.getState());
                    // Preloading runs first, then shouldLoadGeoFeatures decides from the same
                    // params whether a full load is needed. When it is not, the features already
                    // held in the provider state are reused.
                    provider.preloadGeoFeatures(params, settings);
                    if (provider.shouldLoadGeoFeatures(params, states)) {
                        provider.loadGeoFeaturesData(params, states, pools);
                    }
                    // Features are looked up in the provider state by overlay key. If none are
                    // found, the collection gets an empty item list.
                    List<IGeoFeature> features = provider.getState().getGeoFeatures().get(key);
                    List<GeoOverlayItem> items = new ArrayList<GeoOverlayItem>();
                    if (features != null) {
                        for (IGeoFeature feature : features) {
                            GeoItemsLoader loader = new GeoItemsLoader();
                            // Each feature gets its own request and loader. Its items are read
                            // from the loader after the request call returns, using the camera
                            // area and zoom current at that moment.
                            NetworkRequests.execute(provider.getGeoFeatureUrl(feature, visibleArea, zoom, settings,
                                    item.getQueryParameters()), loader.getHandler(), false);
                            items.addAll(loader.getItems());
                        }
                    }
                    GeoDataCollection collection = new GeoDataCollection(key, features, items);
                    // The settings are checked again after the slow loading. If the overlay was
                    // disabled meanwhile, the result is dropped and the listener is not called.
                    if (!settings.getSettings(GeodataLayers.class).isOverlayEnabled(key)) {
                        return;
                    }
                    collections.put(key, collection);
                    listener.onGeoOverlayUpdated(GeoOverlayManager.this, key, collection);
                } catch (Exception e) {
                    listener.onGeoOverlayUpdateFailed(GeoOverlayManager.this, key);
                }
            }
        });
    }

    @Override
    public GeoDataCollection getCollection(String overlayKey) {
        return collections.get(overlayKey);
    }

    public void setCalloutController(CalloutController calloutController) {
        this.calloutController = calloutController;
    }

    @Override
    public void onMapCameraStateChanged(MapCameraState state) {
        if (state.getVisibleBounds() != null) {
            visibleArea = state.getVisibleBounds();
        }
        zoom = state.getZoom();
    }

    @Override
    public boolean onMapTap(LatLng point, LatLngBounds bounds) {
        List<GeoOverlayItem> tapped = new ArrayList<GeoOverlayItem>();
        String kind = null;
        for (GeoDataCollection collection : collections.values()) {
            for (GeoOverlayItem item : collection.getItems()) {
                LatLng at = item.getPosition();
                // The bounds test is inclusive on every side. For example, an item at 10,20 with
                // bounds from 9,19 to 11,21 counts as inside.
                boolean inside = at.latitude >= bounds.southwest.latitude && at.latitude <= bounds.northeast.latitude
                        && at.longitude >= bounds.southwest.longitude && at.longitude <= bounds.northeast.longitude;
                // The first inside item fixes the kind, and only later items of that same kind are
                // added. If a buoy is found first, a tide item in the same bounds is left out.
                // Which kind comes first follows the map's iteration order.
                if (inside && (kind == null || kind.equals(item.getGeoObject().getKind()))) {
                    kind = item.getGeoObject().getKind();
                    tapped.add(item);
                }
            }
        }
        // A kind is set only after an item has been added, so when an adapter exists, tapped has
        // at least one item for get(0) below.
        GeoCalloutItemsAdapter adapter = kind == null ? null : createAdapter(kind, tapped);
        if (adapter == null || calloutController == null) {
            // Returning false means the tap was not handled here, either because no item was hit,
            // the kind has no callout, or no controller was set.
            return false;
        }
        calloutController.showCallout(adapter, tapped.get(0).getPosition());
        return true;
    }

    /**
     * The callout of an item kind; null for a kind without one.
     */
    static GeoCalloutItemsAdapter createAdapter(String kind, List<GeoOverlayItem> items) {
        // Maps the kind string to its callout adapter; for example, "tide" gives a
        // TideGeoCalloutItemsAdapterImpl. The caller never passes null, which a string switch
        // would reject with an exception.
        switch (kind) {
            case "buoy": return new BuoyGeoCalloutItemsAdapterImpl(items);
            case "coastal": return new CoastalGeoCalloutItemsAdapterImpl(items);
            case "earthquake": return new EarthquakeGeoCalloutItemsAdapterImpl(items);
            case "hurricane": return new HurricanePositionGeoCalloutItemsAdapterImpl(items);
            case "stormcell": return new StormCellGeoCalloutItemsAdapterImpl(items);
            case "tide": return new TideGeoCalloutItemsAdapterImpl(items);
            case "trafficincident": return new TraffIncidentGeoCalloutItemsAdapterImpl(items);
            case "watchwarning": return new WatchWarningGeoCalloutItemsAdapterImpl(items);
            default: return null;
        }
    }
}
