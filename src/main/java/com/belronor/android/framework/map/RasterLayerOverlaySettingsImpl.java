/*
 * Keeps the map's raster and basemap layer choices, time direction, animation mode and radar grid
 * in SharedPreferences, and pushes a LayerSettings snapshot to registered listeners after each
 * change. initRasterLayers must run first, because it sorts the layer configs into the raster and
 * basemap maps that the getters choose from. getActiveLayer combines the chosen raster and basemap
 * layers and caches the result for each pair of past source ids. The setters check a mode against
 * the active layer before saving it, and selecting a layer moves geodata overlays from the old
 * layer to the new one.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.layers.AnimationMode;
import com.belronor.android.framework.map.settings.layers.CompositeLayerSettings;
import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.layers.LayerIdResolver;
import com.belronor.android.framework.map.settings.layers.LayerMap;
import com.belronor.android.framework.map.settings.layers.LayerSettingsBuilder;
import com.belronor.android.framework.map.settings.layers.LoopingRestrictions;
import com.belronor.android.framework.map.settings.layers.SettingsListener;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.layers.LayerSettings;
import com.belronor.android.framework.map.settings.layers.SettingsBuilder;
import com.belronor.android.framework.map.settings.layers.TimelineSettings;
import com.belronor.android.framework.map.settings.layers.SweepingRadarGridType;
import com.belronor.android.framework.map.settings.layers.TimeDirection;
import com.belronor.android.framework.utils.ConnectionType;
import com.belronor.android.framework.units.NetworkRequests;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RasterLayerOverlaySettingsImpl extends AbstractSettingsPreferences
  implements SettingsManager, TimelineSettings {

  /**
   * Keyed by the (raster, basemap) past source id pair from layerPair. Nothing in this class
   * removes entries, so a pair keeps the first layer cached for it.
   */
  private final LayerPairMap layerCache = new LayerPairMap();
  /**
   * Shared builder. It is filled by publishSnapshot and built by callers that hold the listeners
   * lock.
   */
  private final SettingsBuilder snapshotProvider = new LayerSettingsBuilder();
  /**
   * Insertion order gives the order in which listeners are notified, and the set makes a repeated
   * add a no-op.
   */
  private final Set<SettingsListener> listeners = new LinkedHashSet<SettingsListener>();

  private final String layerTypeKey;
  private final String basemapLayerTypeKey;
  private final String timeDisplayModeKey;
  private final String dataDisplayModeKey;
  private final String sweepingRadarGridKey;

  /**
   * Layers that passed isLayerUsable, looked up by string id against the stored preference values.
   */
  private final LayerMap rasterLayers = new LayerMap();
  private final LayerMap basemapLayers = new LayerMap();
  /**
   * Refilled on each initRasterLayers run. Its keys are then removed from both rasterLayers and
   * basemapLayers.
   */
  private final LayerMap removedLayers = new LayerMap();

  final SettingsProvider parentRegistry;
  /**
   * Input sets read by initRasterLayers, raster configs here and basemap configs in the next
   * field.
   */
  Set<Layer> mapLayerConfigs = new LinkedHashSet<Layer>();
  Set<Layer> basemapLayerConfigs = new LinkedHashSet<Layer>();
  private final Set<Layer> unconfiguredLayers = new LinkedHashSet<Layer>();
  private final Set<Layer> unusableBasemapLayers = new LinkedHashSet<Layer>();
  /**
   * Filled by each usable layer's resolver for every TimeDirection. getLayerIds reads from it.
   */
  private final Map<ProviderType, Set<String>> dataProviderLayerIds = new EnumMap<ProviderType, Set<String>>(ProviderType.class);

  /**
   * Supplies the per-connection frame counts for getCount. When it is null, getCount returns -1.
   */
  LoopingRestrictions bandwidthProvider;

  RasterLayerOverlaySettingsImpl(Context context, ServiceLocator settings, SettingsProvider parentRegistry) {
    super(context, settings);

    this.parentRegistry = parentRegistry;
    // Preference key names come from string resources, so they follow the app's resources.
    layerTypeKey = this.context.getString(R.string.layer_type);
    basemapLayerTypeKey = this.context.getString(R.string.basemap_layer_type);
    timeDisplayModeKey = this.context.getString(R.string.layer_time_display_mode);
    dataDisplayModeKey = this.context.getString(R.string.layer_data_display_mode);
    sweepingRadarGridKey = this.context.getString(R.string.sweeping_radar_grid);
  }

  /**
   * Example: raster past id "r1" with basemap "b1" gives key (r1, b1) and a merged, initialized
   * CompositeLayerSettings. Raster only gives (r1, "") and caches the raster layer itself. When
   * neither layer is chosen, it returns null and caches nothing.
   */
  public Layer getActiveLayer() {
    Layer rasterLayer = getRasterLayer();
    Layer basemapLayer = getBasemapLayer();
    Pair<String, String> key = layerPair(rasterLayer, basemapLayer);

    // Raster and basemap layers are combined once per id pair and cached
    Layer layer = null;
    if (rasterLayer != null && basemapLayer != null) {
      // A key with both ids non-empty only ever receives the merge result, so the cast matches
      // what the cache holds for such a key.
      layer = (CompositeLayerSettings) layerCache.get(key);
      if (layer == null) {
        layer = CompositeLayerSettings.merge(rasterLayer, basemapLayer);
        // When merge returns null, nothing is cached, and the next call tries the merge again.
        if (layer != null) {
          ((CompositeLayerSettings) layer).initialize();
          layerCache.putLayer(key, layer);
        }
      }
    } else if (rasterLayer != null) {
      layer = layerCache.get(key);
      if (layer == null) {
        layerCache.putLayer(key, rasterLayer);
        layer = rasterLayer;
      }
    } else if (basemapLayer != null) {
      layer = layerCache.get(key);
      if (layer == null) {
        layerCache.putLayer(key, basemapLayer);
        layer = basemapLayer;
      }
    }
    return layer;
  }

  /**
   * A stored null or "NONE" means no basemap. An id missing from basemapLayers is replaced by the
   * first ready basemap, which is also written back to the preference. When no basemap is ready,
   * it returns null and leaves the preference unchanged.
   */
  public Layer getBasemapLayer() {
    Layer layer = null;
    String prefLayerId = preferences.getString(basemapLayerTypeKey, null);
    if ("NONE".equals(prefLayerId) || prefLayerId == null) {
      return layer;
    }

    if (basemapLayers == null || !basemapLayers.containsKey(prefLayerId)) {
      for (Layer item : basemapLayers.values()) {
        if (item.isReady()) {
          layer = item;
          updateRasterLayerPreference(null, layer, basemapLayerTypeKey);
          break;
        }
      }
    } else {
      layer = basemapLayers.get(prefLayerId);
    }
    return layer;
  }

  /**
   * Resolution order: "NONE" returns null; an id held in rasterLayers returns that layer; an id
   * equal to some layer's future source id is rewritten to that layer's past id; anything else,
   * including a null preference, falls back to the first layer whose data source id is not "NONE"
   * and stores that layer's id.
   */
  public Layer getRasterLayer() {
    Layer layer = null;
    String prefLayerId = preferences.getString(layerTypeKey, null);
    if ("NONE".equals(prefLayerId)) {
      return layer;
    }
    if (rasterLayers == null || rasterLayers.values() == null) {
      Log.e("WSIMapRasterLayerOverlaySettingsImpl", "Missing Map layers");
    }
    Log.i("WSIMapRasterLayerOverlaySettingsImpl",
      "MapLayer count=" + rasterLayers.values()
        .size());
    // The fallback is worked out before the preference is checked, so it is ready for the last
    // step.
    for (Layer item : rasterLayers.values()) {
      if (item != null && !item.getDataSource().getId().equals("NONE")) {
        layer = item;
        break;
      }
    }
    if (layer == null) {
      Log.e("WSIMapRasterLayerOverlaySettingsImpl", "No usable Map layers");
    }

    if (prefLayerId != null && rasterLayers.containsKey(prefLayerId)) {
      return rasterLayers.get(prefLayerId);
    }
    // A stored future source id is replaced by the matching past source id
    for (Layer item : rasterLayers.values()) {
      LayerIdResolver layerIdResolver = item.getResolver();
      // A null preference never matches here, because String.equals(null) is false.
      if (layerIdResolver.getFutureSourceId()
        .equals(prefLayerId)) {
        preferences.edit()
          .putString(layerTypeKey, layerIdResolver.getPastSourceId())
          .commit();
        return item;
      }

    }
    // No old layer is passed, so no geodata overlays are turned off by this fallback write.
    updateRasterLayerPreference(null, layer, layerTypeKey);
    return layer;
  }

  @Override
  public LayerMap getLayerMap() {
    return rasterLayers;
  }

  /**
   * Order matters. The time mode is reset to PAST while the old layer is still active, animation
   * goes back to STATIC, then the new id is stored with the overlays swapped, and a final notify
   * sends out the new active layer. The first two steps may each notify listeners on their own.
   */
  @Override
  public void addLayer(Layer layer) {
    if (layer != null && !layer.isDataAvailable()) {
      TimeDirection mode = getTimeDisplayMode();
      if (TimeDirection.FUTURE == mode) {
        setTimeDisplayMode(TimeDirection.PAST);
      }
    }
    setOptions(AnimationMode.STATIC);
    updateRasterLayerPreference(getRasterLayer(), layer, layerTypeKey);
    notifyListeners();
  }

  /**
   * An empty or missing value is stored as PAST. A stored name that matches no constant makes
   * valueOf throw IllegalArgumentException.
   */
  public TimeDirection getTimeDisplayMode() {
    TimeDirection mode;
    String displayMode = preferences.getString(timeDisplayModeKey, null);
    if (TextUtils.isEmpty(displayMode)) {
      mode = TimeDirection.PAST;
      preferences.edit()
        .putString(timeDisplayModeKey, mode.name())
        .commit();
    } else {
      mode = TimeDirection.valueOf(displayMode);
    }
    return mode;
  }

  /**
   * A null mode, or one not available for the current active layer, is dropped without saving or
   * notifying.
   */
  public void setTimeDisplayMode(TimeDirection mode) {
    if (mode != null && mode.isAvailable(getActiveLayer(),this)) {
      saveString(timeDisplayModeKey, mode.name());
      notifyListeners();
    }
  }

  @Override
  public AnimationMode getOptions() {
    AnimationMode mode;
    String displayMode = preferences.getString(dataDisplayModeKey, null);
    if (TextUtils.isEmpty(displayMode)) {
      mode = AnimationMode.STATIC;
      saveString(dataDisplayModeKey, mode.name());
    } else {
      mode = AnimationMode.valueOf(displayMode);
    }
    return mode;
  }

  @Override
  public void setOptions(AnimationMode mode) {
    if (mode != null && mode.appliesTo(getActiveLayer())) {
      saveString(dataDisplayModeKey, mode.name());
      notifyListeners();
    }
  }

  /**
   * With no stored value, it defaults to the key string of SweepingRadarGridType.NONE.
   */
  public SweepingRadarGridType getSweepingRadarGrid() {
    String type = preferences.getString(sweepingRadarGridKey,
      context.getString(SweepingRadarGridType.NONE.getKeyResId()));
    return SweepingRadarGridType.fromKey(context, type);
  }

  /**
   * Only a newly added listener gets an immediate snapshot. The snapshot is built and delivered
   * while the lock is held.
   */
  @Override
  public void addListener(SettingsListener listener) {
    synchronized (listeners) {
      if (listeners.add(listener)) {
        publishSnapshot();
        listener.onSettingsChanged(snapshotProvider.build());
      }
    }
  }

  @Override
  public void removeListener(SettingsListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  @Override
  public int getCount() {
    int val = -1;
    ConnectionType type = NetworkRequests.getConnectionType(context);
    if (bandwidthProvider != null) {
      switch (type) {
        case WIFI:
          val = bandwidthProvider.getWifi();
          break;
        case MOBILE:
          val = bandwidthProvider.getCell();
          break;
        default:
          break;
      }
    }
    return val;
  }

  @Override
  public Set<String> getLayerIds(ProviderType type) {
    return dataProviderLayerIds.get(type);
  }

  @Override
  public boolean isVisible() {
    return preferences.getBoolean(
        "param_enable_map_looping_on_recreate", false);
  }

  @Override
  public void setEnabled(boolean enabled) {
    preferences.edit()
      .putBoolean(
        "param_enable_map_looping_on_recreate", enabled)
      .commit();
  }

  @Override
  public boolean isAnimated() {
    SelectableSetting setting = settings.getSettings(SelectableSetting.class);
    return setting.isSelected("PastFutureLooping");
  }

  /** Future frames go with the past/future looping feature. */
  @Override
  public boolean isFutureEnabled() {
    return isAnimated();
  }

  /**
   * Only grid changes trigger a notify here. Other keys are handled by the superclass.
   */
  @Override
  protected void processSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                String key) {
    super.processSharedPreferenceChanged(sharedPreferences, key);
    if (sweepingRadarGridKey.equals(key)) {
      notifyListeners();
    }
  }

  @Override
  public ElementBinder createBinder() {
    return new LayerSettingsParser(this);
  }

  /**
   * Animated configs get their map layer created and initialized even when they turn out to be
   * unusable. Unusable layers are parked in separate sets and never reach the lookup maps.
   */
  void initRasterLayers() {
    for (Layer layer: mapLayerConfigs) {
      if (layer.isAnimated()) {
        layer.createMapLayer().initialize();
      }
      if (isLayerUsable(layer)) {
        rasterLayers.addLayer(layer);
        for (TimeDirection mode : TimeDirection.values()) {
          layer.getResolver().addTileKeys(dataProviderLayerIds, mode);
        }
      } else {
        unconfiguredLayers.add(layer);
      }
    }
    for (Layer layer: basemapLayerConfigs) {
      if (isLayerUsable(layer)) {
        basemapLayers.addLayer(layer);
        for (TimeDirection mode : TimeDirection.values()) {
          layer.getResolver().addTileKeys(dataProviderLayerIds, mode);
        }
      } else {
        unusableBasemapLayers.add(layer);
      }
    }

    if (DebugSettings.debugEnabled) {
      Log.d(logTag, "initRasterLayers :: " +
                    "configuredDataProviderLayerIDs = " + dataProviderLayerIds);
    }

    // Layers whose past source id appears in the selectable setting's available keys are collected
    // from both maps, then dropped by id.
    removedLayers.clear();
    collectUnavailableLayers(rasterLayers);
    collectUnavailableLayers(basemapLayers);
    removeMissingLayers();
  }

  /**
   * A layer needs a past source id and must pass the geodata check.
   */
  private boolean isLayerUsable(Layer layer) {
    LayerIdResolver resolver = layer.getResolver();
    return resolver.getPastSourceId() != null && hasGeodataAvailable(layer);
  }

  /**
   * A layer without geodata items passes. Otherwise the first item that GeodataLayers does not
   * report as unlisted makes the result false.
   */
  private boolean hasGeodataAvailable(Layer layer) {
    boolean isAvailable = true;
    if (layer.hasGeoDataItems()) {
      for (GeoDataItem item : layer.getGeoDataItems()) {
        if (!settings.getSettings(GeodataLayers.class).isUnlisted(item)) {
          isAvailable = false;
          break;
        }
      }
    }
    return isAvailable;
  }

  /**
   * The lock keeps the shared builder from being rebuilt by another thread while listeners are
   * handed the same snapshot.
   */
  private void notifyListeners() {
    synchronized (listeners) {
      publishSnapshot();
      LayerSettings snapshot = snapshotProvider.build();
      for (SettingsListener listener : listeners) {
        listener.onSettingsChanged(snapshot);
      }
    }
  }

  private void publishSnapshot() {
    Layer layer = getActiveLayer();
    snapshotProvider.setLayer(layer)
      .setDisplayMode(getOptions())
      .setTimeDirection(getTimeDisplayMode());
    // The grid type is set only for a complete layer. For any other layer, or no layer, it is
    // cleared to null.
    if (layer != null && layer.isComplete()) {
      snapshotProvider.setGridType(getSweepingRadarGrid());
    } else {
      snapshotProvider.setGridType((SweepingRadarGridType) null);
    }
  }

  /**
   * The old layer's overlays are disabled before the write, whatever the outcome. The new layer's
   * overlays are enabled only when the commit succeeds. A null newLayer stores a null id.
   */
  private void updateRasterLayerPreference(Layer oldLayer, Layer newLayer, String prefKey) {
    if (oldLayer != null && oldLayer.hasGeoDataItems()) {
      for (GeoDataItem item : oldLayer.getGeoDataItems()) {
        settings.getSettings(GeodataLayers.class).setOverlayEnabled(item, false, null);
      }
    }

    String newLayerId = newLayer == null ? null :
        newLayer.getResolver().getPastSourceId();
    if (!preferences.edit()
        .putString(prefKey, newLayerId)
        .commit()) {
      Log.e(logTag, "updateRasterLayerPreference: failed to set raster layer" +
                    " preference; prefKey = " + prefKey + "; oldLayer = " + oldLayer +
                    "; newLayer = " + newLayer);
    } else if (newLayer != null && newLayer.hasGeoDataItems()) {
      for (GeoDataItem item : newLayer.getGeoDataItems()) {
        settings.getSettings(GeodataLayers.class).setOverlayEnabled(item, true, null);
      }
    }
  }

  /**
   * A missing layer contributes "", so raster-only and basemap-only keys stay apart from the full
   * pairs.
   */
  private Pair<String, String> layerPair(Layer rasterLayer, Layer basemapLayer) {
    return Pair.create(rasterLayer == null
        ? ""
        : rasterLayer.getResolver()
        .getPastSourceId(), basemapLayer == null
        ? ""
        : basemapLayer.getResolver()
        .getPastSourceId());
  }

  private void collectUnavailableLayers(LayerMap layers) {
    SelectableSetting setting = settings.getSettings(SelectableSetting.class);
    List<String> available = setting.getAvailableKeys();
    for (Layer layer : layers.values()) {
      if (available.contains(layer.getResolver().getPastSourceId())) {
        removedLayers.addLayer(layer);
      }
    }
  }

  private void removeMissingLayers() {
    for (String key: removedLayers.keySet()) {
      rasterLayers.remove(key);
      basemapLayers.remove(key);
    }
  }
}
