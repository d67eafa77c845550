/*
 * Wraps a Google MapView that fills this FrameLayout, and forwards to it each lifecycle call the
 * host makes. initialize must come before onCreate, since onCreate copies the stored key and
 * secret into the Tessera settings and then builds the overlay controller, event relay and geo
 * overlay manager. onStart starts a polling thread that runs loadFrames. onResume and onPause
 * start and stop both that polling and a main-thread ticker that steps through the loaded frames
 * while looping is set.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.belronor.android.framework.map.overlay.dataprovider.AbstractOverlayDataProvider;
import com.belronor.android.framework.map.overlay.dataprovider.DataPoolsHolder;
import com.belronor.android.framework.map.overlay.dataprovider.ITilesDataProvider;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderState;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.overlay.geodata.GeoCalloutItemsAdapter;
import com.belronor.android.framework.map.overlay.geodata.GeoOverlayManager;
import com.belronor.android.framework.map.overlay.rasterlayer.RasterFrame;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.layersettings.LayerSettings;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsFullBuilder;
import com.belronor.android.framework.map.settings.maptype.MapViewTypeSource;
import com.belronor.android.framework.polling.PollingCallback;
import com.belronor.android.framework.polling.PollingThread;
import com.belronor.android.framework.pool.ObjectPool;
import com.belronor.android.framework.pool.ObjectPools;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The weather map view: a Google map with the configured raster layer, geo overlays and callouts.
 * It reads the map settings, polls the active layer's frames from its data provider and, while
 * looping, steps through them and tells the callout listener each frame's time. The hosting
 * fragment forwards its lifecycle to it.
 */
public class WSIMapView extends FrameLayout {
    static final String LOG_TAG = "WSIMapView";
    /** Time each loop frame is shown. */
    static final long FRAME_MS = 500L;

    /**
     * Shared by every instance: the first onCreate of any view creates it, and later ones reuse
     * it.
     */
    static ObjectPool overlayPool;

    /**
     * The constructor adds it as the only child at full size. The lifecycle methods forward to it,
     * and MapController reads the GoogleMap from it.
     */
    final MapView mapFragment;
    final Set<Object> itemManager = new LinkedHashSet<Object>();
    ServiceLocator settings;
    MapOverlayController overlayController;
    GeoOverlayManager overlayManager;
    /**
     * Volatile so that a write from another thread is seen by showNextFrame on the main thread.
     * While it is false the ticker keeps rescheduling itself but sends no frames.
     */
    volatile boolean looping;
    GeoCalloutView calloutView;
    GeoCalloutItemsAdapter calloutAdapter;
    LatLng calloutPosition;
    CalloutListener calloutListener;

    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread sends the
     * message. Code 1 restarts the loop, code 2 carries a RasterFrame, and codes 3 and 4 carry a
     * MapOverlayHandle. Any other code goes to the default handling.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Read once, so the check and the call use the same listener; with none set, events 2
            // to 4 are dropped.
            CalloutListener listener = calloutListener;
            switch (msg.what) {
                case 1:
                    // The next showNextFrame computes (-1 + 1) % n = 0, so the loop restarts at
                    // the first frame.
                    frameIndex = -1;
                    break;
                case 2:
                    RasterFrame frame = (RasterFrame) msg.obj;
                    if (listener != null) {
                        listener.onCalloutAnimated(frame.getIndex(), frame.getCount(), frame.getTime());
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onOverlaySelected((MapOverlayHandle) msg.obj);
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onOverlayDeselected((MapOverlayHandle) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private final MapController mapController = new MapController();
    private final DataPoolsHolder pools = new DataPoolsHolder();
    private MapEventRelay relay;
    private PollingThread pollingThread;
    private ExecutorService executor;
    private String apiKey;
    private String apiSecret;
    /**
     * -1 means no frame shown yet. It is written only by the handler and showNextFrame.
     */
    private int frameIndex = -1;

    /**
     * Shows a frame and then reposts itself, so it repeats every FRAME_MS until removed. If
     * showNextFrame throws, the repost is skipped and the loop stops.
     */
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    private final PollingCallback rasterPoller = new PollingCallback() {
        @Override
        public void poll() {
            loadFrames();
        }

        @Override
        public long getPollingPeriod() {
            Layer layer = getActiveLayer();
            // getMeters is taken as the period in seconds: 300 gives 300 * 1000 = 300,000 ms. No
            // layer, no map settings, or a value of zero or less gives 0. The long multiply keeps
            // periods above 2,147,483 seconds from overflowing int.
            int seconds = layer == null || layer.getMapSettings() == null ? -1 : layer.getMapSettings().getMeters();
            return seconds > 0 ? seconds * 1000L : 0L;
        }
    };

    public WSIMapView(Context context) {
        this(context, null);
    }

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapFragment = new MapView(context);
        addView(mapFragment, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the map service's member id (key) and map id (secret).
     *
     * @throws GooglePlayServicesNotAvailableException when the map renderer is missing
     */
    public void initialize(String apiKey, String apiSecret) throws GooglePlayServicesNotAvailableException {
        // Checked before anything is stored, so on failure the key and secret keep their earlier
        // values.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (status != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesNotAvailableException(status);
        }
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    /**
     * Reads the map settings and builds the map's controllers.
     */
    public void onCreate(Bundle savedInstanceState) {
        MapSettingsManager manager = new MapSettingsManager(getContext());
        manager.initialize();
        settings = manager;
        TrafficSettings traffic = (TrafficSettings) settings.getSettings(LayerSettings.class);
        // Label and legend are the fields that the Tessera MemberID and MapID elements fill. Here
        // they are set to the key and secret from initialize, or to null if initialize was not
        // called.
        traffic.setTessera(new LayerSettingsFullBuilder(traffic.getFullSettings()).setLabel(apiKey).setLegend(apiSecret).build());

        mapFragment.onCreate(savedInstanceState);
        if (overlayPool == null) {
            overlayPool = ObjectPools.createPool(4, new CameraPositionFactory());
        }
        // The overlay manager takes the settings, relay and executor, so those must exist first,
        // and it must exist before it is registered as the controller's tap and camera listener.
        overlayController = new MapOverlayController(this);
        relay = new MapEventRelay(this);
        executor = Executors.newSingleThreadExecutor();
        overlayManager = new GeoOverlayManager(settings, relay, executor);
        overlayManager.setCalloutController(overlayController);
        overlayController.addMapTapListener(overlayManager);
        overlayController.addMapCameraStateListener(overlayManager);
        overlayController.applyMapType(settings.getSettings(MapViewTypeSource.class).getMapViewType());
    }

    public void onStart() {
        // Without onCreate (the host finishing early) the view has nothing to run.
        if (settings == null) {
            return;
        }
        // Paired with the removals in onStop, so the relay hears changes only between start and
        // stop.
        settings.getSettings(SettingsManager.class).addListener(relay);
        settings.getSettings(GeodataLayers.class).addListener(relay);
        overlayManager.refreshOverlays();
        // Each onStart makes a new thread that polls through rasterPoller. onStop releases it and
        // sets the field to null, after which onResume and onPause leave polling alone.
        pollingThread = new PollingThread("WSIMapDataPolling");
        pollingThread.setDataPollingCallback(rasterPoller);
        pollingThread.start();
    }

    public void onResume() {
        mapFragment.onResume();
        if (pollingThread != null) {
            pollingThread.resumePolling();
        }
        // Removing first keeps repeated resumes from leaving two tickers running, which would step
        // frames twice per FRAME_MS.
        handler.removeCallbacks(frameTicker);
        handler.postDelayed(frameTicker, FRAME_MS);
    }

    public void onPause() {
        handler.removeCallbacks(frameTicker);
        if (pollingThread != null) {
            pollingThread.stopPolling();
        }
        mapFragment.onPause();
    }

    public void onStop() {
        if (settings == null) {
            return;
        }
        settings.getSettings(SettingsManager.class).removeListener(relay);
        settings.getSettings(GeodataLayers.class).removeListener(relay);
        if (pollingThread != null) {
            pollingThread.release();
            pollingThread = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        mapFragment.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        // A null token removes every pending runnable and message, the ticker and undelivered
        // listener events alike, so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (overlayController != null) {
            overlayController.dispose();
        }
        if (executor != null) {
            // shutdownNow interrupts a running overlay task and drops queued ones.
            executor.shutdownNow();
        }
        mapFragment.onDestroy();
    }

    public void onLowMemory() {
        mapFragment.onLowMemory();
    }

    /**
     * Layers, overlays, map type, camera and UI switches of the map.
     */
    public MapOverlayHost getOverlayHost() {
        return overlayController;
    }

    /**
     * Gets loop frames, overlay updates and callout events; null clears it.
     */
    public void setCalloutListener(CalloutListener listener) {
        calloutListener = listener;
    }

    MapController getMapController() {
        return mapController;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before onCreate there is no controller, and the resize is not passed on.
        if (overlayController != null) {
            overlayController.onViewResized(w, h);
        }
    }

    private Layer getActiveLayer() {
        // Null before onCreate. The SettingsManager settings must be a
        // RasterLayerOverlaySettingsImpl, or this cast throws.
        return settings == null ? null : ((RasterLayerOverlaySettingsImpl) settings.getSettings(SettingsManager.class)).getActiveLayer();
    }

    /**
     * Loads the active layer's tile maps through its provider; runs on the polling thread.
     */
    void loadFrames() {
        Layer layer = getActiveLayer();
        ITilesDataProvider tiles = layer == null ? null : layer.getTilesDataProvider();
        // A missing layer, a missing provider, or a provider of any other type ends this poll with
        // nothing loaded.
        if (!(tiles instanceof AbstractOverlayDataProvider)) {
            return;
        }
        AbstractOverlayDataProvider provider = (AbstractOverlayDataProvider) tiles;
        Map<ProviderType, ProviderState> states = new EnumMap<ProviderType, ProviderState>(ProviderType.class);
        states.put(provider.getType(), provider.getState());
        Bundle params = new Bundle();
        // Preload always runs. The load, and the relay's update notice, follow only when
        // shouldLoadTileMaps agrees, so no update is announced unless a load happened.
        try {
            provider.preloadTileMaps(params, settings);
            if (provider.shouldLoadTileMaps(params, states)) {
                provider.loadTileMapsData(params, states, pools);
                relay.onRasterDataUpdated();
            }
        } catch (Exception e) {
            if (DebugSettings.DEBUG) {
                Log.e(LOG_TAG, "loadFrames :: cannot load tile maps", e);
            }
        }
    }

    /**
     * While looping, sends the next frame of the active layer's loaded tile maps.
     */
    void showNextFrame() {
        Layer layer = getActiveLayer();
        if (!looping || layer == null || layer.getTilesDataProvider() == null) {
            return;
        }
        // The frames are the tile maps kept in the provider's state under the layer's past id.
        List<ITileMap> frames = layer.getTilesDataProvider().getState().getTileMaps().get(layer.getPastId());
        if (frames == null || frames.isEmpty()) {
            return;
        }
        // Wraps after the last frame: with 5 frames, index 4 becomes (4 + 1) % 5 = 0. If the list
        // shrinks from 10 frames to 3 while at index 8, the next index is 9 % 3 = 0.
        frameIndex = (frameIndex + 1) % frames.size();
        relay.onRasterFrameReady(new RasterFrame(frameIndex, frames.size(), frames.get(frameIndex).getTileTime()));
    }

    /**
     * The GoogleMap operations the map's controllers use.
     */
    class MapController {
        /**
         * Each method fetches the GoogleMap from the MapView at call time instead of keeping it.
         */
        void updateCamera(CameraUpdate update) {
            mapFragment.getMap().moveCamera(update);
        }

        void setMapType(int type) {
            mapFragment.getMap().setMapType(type);
        }

        /** Shows or hides the my-location layer. */
        void setMyLocationEnabled(boolean enabled) {
            GoogleMap map = mapFragment.getMap();
            map.setMyLocationEnabled(enabled);
        }
    }
}
