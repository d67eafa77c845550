/*
 * Builds the map settings objects, registers each one under an interface class, and configures
 * them from bundled XML resources. initialize first registers the settings and collects a binder
 * from each into one of three sets, then hands each set to its parser, then parses the map layers,
 * master, full SDK and skin files in that order. After that it asks the overlay, traffic and
 * raster settings to load. Parse and stream failures are caught and logged only when
 * DebugSettings.enabled is set, so initialization continues with whatever was parsed.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.util.Log;

import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.LayerSettingsBase;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.SettingsObserver;
import com.belronor.android.framework.map.settings.behavior.ToggleSetting;
import com.belronor.android.framework.map.settings.layersettings.LayerSettings;
import com.belronor.android.framework.map.settings.services.ServiceConfig;
import com.belronor.android.framework.map.settings.maptype.MapViewTypeSource;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.device.DeviceInfo;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.unit.UnitSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

class MapSettingsManager implements SettingsProvider, ServiceLocator {
    /**
     * Uses the runtime class's simple name, so subclasses log under their own name.
     */
    protected final String logTag = this.getClass().getSimpleName();
    protected final SettingsSource settingsSource;
    protected Context context;
    /**
     * Observers are kept in the order they were added; adding the same observer twice keeps a
     * single entry.
     */
    private final Set<SettingsObserver> listeners = new LinkedHashSet<SettingsObserver>();
    /**
     * Maps an interface class to the settings object registered for it; a later put for the same
     * class replaces the earlier entry.
     */
    private final Map<Class<? extends LayerSettingsBase>, LayerSettingsBase> settingsByClass = new HashMap<Class<? extends LayerSettingsBase>, LayerSettingsBase>();
    
    /**
     * Binders for the settings files, the skin file and the map layers file; initialize hands each
     * set to its matching parser.
     */
    protected final Set<ElementBinder> settingsBinders = new HashSet<ElementBinder>();
    protected final Set<ElementBinder> skinBinders = new HashSet<ElementBinder>();
    protected final Set<ElementBinder> mapLayersBinders = new HashSet<ElementBinder>();

    /**
     * One parser per XML source; a binder only takes effect if it was added to its parser before
     * that parser runs.
     */
    private final RootParser settingsParser;
    private final RootParser skinParser;
    private final RootParser mapLayersParser;

    MapSettingsManager(Context context){
        this.context = context;
        
        // createSettingsSource adds a binder to mapLayersBinders, which already exists here
        // because field initializers run before the constructor body.
        settingsSource = createSettingsSource();
        settingsParser = new ConfigurationSection();
        skinParser = new SkinningParser();
        mapLayersParser = new MapLayersConfigKey();
    }
    
    
    @SuppressWarnings("unchecked")
    @Override
    public <T extends LayerSettingsBase> T getSettings(Class<T> settingsClass) {
        // Returns null when nothing is registered under settingsClass; the cast is unchecked, so a
        // wrong type only fails where the caller uses the result as T.
        return (T)settingsByClass.get(settingsClass);
    }

    @Override
    public void initialize() {
        // Order matters: registerSettings fills the binder sets, bindAll copies them into the
        // parsers, and only then are the files parsed; binding later would leave the parsed
        // sections unhandled.
        registerSettings();
        
        bindAll(mapLayersBinders, mapLayersParser);
        bindAll(settingsBinders, settingsParser);
        bindAll(skinBinders, skinParser);
        
        initializeSettings();
    }

    @Override
    public void addListener(SettingsObserver observer) {
        // Add and remove both lock the set itself, so concurrent calls do not interleave.
        synchronized (listeners) {
            listeners.add(observer);
        }
    }

    @Override
    public void removeListener(SettingsObserver observer) {
        synchronized (listeners) {
            listeners.remove(observer);
        }
    }
    
    @Override
    public SettingsSource getSettingsStore() {
        return settingsSource;    
    }
    
    /**
     * Used in finally blocks so that a failed close never replaces the parse outcome; the
     * IOException is logged only when debugging is enabled.
     */
    private void closeQuietly(InputStream is) {
        try {
            is.close();
        }
        catch (IOException e) {
            if (DebugSettings.enabled) {
                Log.e(logTag, "closeQuietly :: failed to close input stream", e);
            }
        }
    }
    
    /**
     * Iterates a HashSet, so binders reach the parser in no defined order.
     */
    private void bindAll(Set<ElementBinder> binders, RootParser parser) {
        for (ElementBinder binder: binders) {
            parser.addBinder(binder);
        }
    }
    
    /**
     * Whatever source this returns also contributes a binder for the map layers file.
     */
    protected SettingsSource createSettingsSource() {
        SettingsSource settingsSource = new SettingsSource();
        mapLayersBinders.add(settingsSource.createBinder());
        return settingsSource;
    }
    
    void parseSettings(InputStream is) throws IOException, SAXException {
        settingsParser.parse(is);
    }
    
    void parseSkin(InputStream is) throws IOException, SAXException {
        skinParser.parse(is);
    }
    
    void parseMapLayers(InputStream is) throws IOException, SAXException {
        mapLayersParser.parse(is);
    }
    /**
     * Resource names are relative, so they resolve in this package; openMapSkin uses
     * MapViewTypeSettings.class, which is in the same package, so all four files come from one
     * folder. A missing resource gives null.
     */
    protected InputStream openMapLayersConfig() {
        return MapSettingsManager.class.getResourceAsStream("maplayers_config.xml");
    }

    protected InputStream openMapSkin() {
        return MapViewTypeSettings.class.getResourceAsStream("map_skin.xml");
    }

    protected InputStream openMasterConfig() {
        return MapSettingsManager.class.getResourceAsStream("master_map_config.xml");
    }
    
    protected InputStream openFullSdkConfig() {
        return MapSettingsManager.class.getResourceAsStream("full_sdk_map_config.xml");
    }
    
    /**
     * Creates each settings object, registers it under the interface callers look it up by, and
     * then collects its binder. initializeSettings later casts three entries back to
     * OverlayManager, TrafficSettings and RasterLayerOverlaySettingsImpl, so overrides of these
     * create or register methods must keep those types under GeodataLayers, LayerSettings and
     * SettingsManager.
     */
    protected void registerSettings() {
        MapViewTypeSettings mapViewTypeSettings = createMapViewTypeSettings();
        registerMapViewType(mapViewTypeSettings);
        
        OverlayManager overlayManager = createOverlayManager();
        registerGeodata(overlayManager);
        
        RasterLayerOverlaySettingsImpl rasterLayerSettings = createRasterLayerSettings();
        registerSettingsManager(rasterLayerSettings);
        
        LocationOverlayPreferences locationOverlayPreferences = createLocationPreferences();
        registerToggle(locationOverlayPreferences);
        
        TrafficSettings trafficSettings = createTrafficSettings();
        registerLayer(trafficSettings);
        
        XmlServiceSettings serviceConfig = createServiceConfig();
        registerServiceConfig(serviceConfig);
        
        DeviceSettings deviceSettings = createDeviceSettings();
        registerDeviceInfo(deviceSettings);
        
        UnitsPreferences unitsPreferences = createUnitsPreferences();
        registerUnitSettings(unitsPreferences);
        
        FeatureSettings featureSettings = createFeatureSettings();
        registerSelectable(featureSettings); 
        
        // the map view type is configured from the skin file, the rest from the settings files
        addBinder(skinBinders, mapViewTypeSettings);
        
        addBinder(settingsBinders, overlayManager);
        addBinder(settingsBinders, rasterLayerSettings);
        addBinder(settingsBinders, locationOverlayPreferences);
        addBinder(settingsBinders, trafficSettings);
        addBinder(settingsBinders, serviceConfig);
        addBinder(settingsBinders, deviceSettings);
        addBinder(settingsBinders, unitsPreferences);
        addBinder(settingsBinders, featureSettings);
    }

    
    /**
     * Each call asks the provider for a new binder; the set holds whatever object it returns.
     */
    protected void addBinder(Set<ElementBinder> binders, BinderSource binderProvider) {
        binders.add(binderProvider.createBinder());
    }
    
    /**
     * A class registered twice keeps only the last object.
     */
    protected void putSettings(Class<? extends LayerSettingsBase> cls, LayerSettingsBase object) {
        settingsByClass.put(cls, object);
    }
    
    protected void registerMapViewType(LayerSettingsBase settings) {
        putSettings(MapViewTypeSource.class, settings);
    }
    
    protected void registerGeodata(LayerSettingsBase settings) {
        putSettings(GeodataLayers.class, settings);
    }
    
    protected OverlayManager createOverlayManager() {
        return new OverlayManager(context, this, this);
    }

    protected void registerSettingsManager(LayerSettingsBase settings) {
        putSettings(SettingsManager.class, settings);
    }
    
    protected RasterLayerOverlaySettingsImpl createRasterLayerSettings() {
        return new RasterLayerOverlaySettingsImpl(context, this, this);
    }
    
    protected void registerToggle(LayerSettingsBase settings) {
        putSettings(ToggleSetting.class, settings);
    }
    
    protected LocationOverlayPreferences createLocationPreferences() {
        return new LocationOverlayPreferences(context, this);
    }
    
    protected void registerLayer(LayerSettingsBase settings) {
        putSettings(LayerSettings.class, settings);
    }
    
    protected TrafficSettings createTrafficSettings() {
        return new TrafficSettings(context, this);
    }
    
    protected void registerServiceConfig(LayerSettingsBase settings) {
        putSettings(ServiceConfig.class, settings);
    }
    
    protected XmlServiceSettings createServiceConfig() {
        return new XmlServiceSettings(context, this);
    }
    
    protected void registerDeviceInfo(LayerSettingsBase settings) {
        putSettings(DeviceInfo.class, settings);
    }
    
    protected DeviceSettings createDeviceSettings() {
        return new DeviceSettings(context, this);
    }
    
    protected void registerUnitSettings(LayerSettingsBase settings) {
        putSettings(UnitSettings.class, settings);
    }
    
    protected UnitsPreferences createUnitsPreferences() {
        return new UnitsPreferences(context, this);
    }
    
    protected void registerSelectable(LayerSettingsBase settings) {
        putSettings(SelectableSetting.class, settings);
    }
    
    protected FeatureSettings createFeatureSettings() {
        return new FeatureSettings(context, this);
    }
    
    protected MapViewTypeSettings createMapViewTypeSettings() {
        return new MapViewTypeSettings(context, this);
    }
    
    /**
     * Runs at the end of initializeSettings, after all files are parsed and overlays are loaded;
     * the base version only logs, and subclasses can override it.
     */
    protected void onSettingsInitialized() {
        if (DebugSettings.enabled) {
            Log.d(logTag, "onSettingsInitialized");
        }
    }
    
    /**
     * A null stream means the resource was not found; this is logged, not thrown. A parse error is
     * also only logged, and the stream is still closed, so the later files are still read.
     */
    private void updateMapLayersDefinitions(InputStream mapLayersConfigInputStream) {
        if (mapLayersConfigInputStream != null) {
            try {
                parseMapLayers(mapLayersConfigInputStream);
            }
            catch (Exception e) {
                
                if (DebugSettings.enabled) {
                    Log.e(logTag, "updateMapLayersDefinitionsFromXmlResource :: failed to parse input stream; mapLayersConfigInputStream = " + mapLayersConfigInputStream, e);
                }
            }
            finally {
                closeQuietly(mapLayersConfigInputStream);
            }
        }
        else {
            if (DebugSettings.enabled) {
                Log.e(logTag, "updateMapLayersDefinitionsFromXmlResource :: input stream is not available; mapLayersConfigInputStream = " + mapLayersConfigInputStream);
            }
        }
    }
    
    private void updateSkinSettings(InputStream skinInputStream) {
        if (skinInputStream != null) {
            try {
                parseSkin(skinInputStream);
            }
            catch (Exception e) {
                if (DebugSettings.enabled) {
                    Log.e(logTag, "updateMapSkinSettings :: failed to parse skin configuration", e);
                }
            }
            finally {
                closeQuietly(skinInputStream);
            }
        }
        else {
            if (DebugSettings.enabled) {
                Log.e(logTag, "updateMapSkinSettings :: failed to get input stream to parse skin settings");
            }
        }
    }
    
    /**
     * Unlike the map layers and skin readers, this one skips a missing resource without logging.
     */
    private void readSettings(final InputStream masterSettingsIS) {
        if (masterSettingsIS != null) {
            try {
                parseSettings(masterSettingsIS);
            }
            catch (Exception e) {
                if (DebugSettings.enabled) {
                    Log.e(logTag, "initializeSettings :: failed to read sertting", e);
                }
            }
            finally {
                closeQuietly(masterSettingsIS);
            }
        }
    }
    
    private void initializeSettings() {
        if (DebugSettings.enabled) {
            Log.d(logTag, "initializeSettings :: start reading map layers definitions settings");
        }
        updateMapLayersDefinitions(openMapLayersConfig());
        
        if (DebugSettings.enabled) {
            Log.d(logTag, "initializeSettings :: start reading master settings");
        }
        // The master and full SDK files go through the same settings parser and binders, with the
        // master file read first.
        readSettings(openMasterConfig());
        
        if (DebugSettings.enabled) {
            Log.d(logTag, "initializeSettings :: start reading settings");
        }
        readSettings(openFullSdkConfig());
        
        if (DebugSettings.enabled) {
            Log.d(logTag, "initializeSettings :: start reading skin settings");
        }
        // The skin is the last file parsed; its Map element sets the default map type in
        // MapViewTypeSettings.
        updateSkinSettings(openMapSkin());
        
        ((OverlayManager)getSettings(GeodataLayers.class)).loadOverlays();
        ((TrafficSettings)getSettings(LayerSettings.class)).initTessera();
        ((RasterLayerOverlaySettingsImpl)getSettings(SettingsManager.class)).initRasterLayers();
        
        onSettingsInitialized();
    }
}
