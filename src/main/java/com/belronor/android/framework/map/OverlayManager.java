/*
 * Keeps the overlay registry that the binder from createBinder fills, then sorts overlays in
 * loadOverlays. An overlay whose options or key register data-provider keys goes to overlaysByKey;
 * one that registers nothing goes to primaryOverlays (from registry categories) or
 * secondaryOverlays (from the root and other sets). Overlay keys selected in SelectableSetting are
 * moved out into removedOverlays. Enabled state lives in SharedPreferences under "overlay_<key>"
 * (a boolean) and "overlay_cat_<key>" (the option value). Listeners hear every accepted
 * setOverlayEnabled call.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.text.TextUtils;

import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.geodata.GeoCategory;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeoDataItemMap;
import com.belronor.android.framework.map.settings.geodata.GeoSettings;
import com.belronor.android.framework.map.settings.geodata.GeoSettingsRegistry;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.geodata.OverlayChangeListener;
import com.belronor.android.framework.map.settings.geodata.PolygonOverlayStyle;
import com.belronor.android.framework.map.settings.geodata.PolygonStyleProvider;
import com.belronor.android.framework.map.settings.geodata.PolygonStyleType;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registers all known overlays and their data providers, and persists which overlays
 * and overlay options are enabled.
 */
class OverlayManager extends AbstractSettingsPreferences implements GeodataLayers
{
    /**
     * The setters below replace these sets wholesale. loadOverlays partitions them, so set them
     * before calling it.
     */
    private Set<GeoDataItem> rootOverlays = new LinkedHashSet<GeoDataItem>();
    private Set<GeoDataItem> otherOverlays = new LinkedHashSet<GeoDataItem>();

    /**
     * This field is package-visible because OverlaySettingsParser adds categories to it and clears
     * it directly.
     */
    GeoSettingsRegistry overlayRegistry = new GeoSettingsRegistry();
    // overlays with registered data providers, keyed by the overlay key
    private GeoDataItemMap overlaysByKey = new GeoDataItemMap();
    /**
     * Collects overlays removed by removeExcludedKeys, whether the call came from loadOverlays or
     * from getOverlaysConfig.
     */
    private GeoDataItemMap removedOverlays = new GeoDataItemMap();
    // category overlays without a data provider
    private GeoDataItemMap primaryOverlays = new GeoDataItemMap();
    // listed overlays without a data provider
    private GeoDataItemMap secondaryOverlays = new GeoDataItemMap();
    /**
     * Collects options whose value is empty; these register no data provider.
     */
    private Set<GeoCategory> unnamedOptions = new HashSet<GeoCategory>();

    /**
     * Filled only through ProviderType.registerKey while overlays are registered.
     */
    private Map<ProviderType, Set<String>> dataProviderKeys =
            new EnumMap<ProviderType, Set<String>>(ProviderType.class);
    private final SettingsSource settingsStore;
    private final Set<OverlayChangeListener> listeners = new LinkedHashSet<OverlayChangeListener>();
    /**
     * createStyleSource is overridable and runs during field initialisation. An override therefore
     * runs before a subclass's own fields are set.
     */
    private final PolygonStyleProvider styleSource = createStyleSource();

    OverlayManager(Context context, ServiceLocator settings, SettingsProvider settingsProvider)
    {
        super(context, settings);
        settingsStore = settingsProvider.getSettingsStore();
    }

    /**
     * A null overlay is ignored. Enabling an overlay with options needs an option from its own
     * list; otherwise nothing is saved and no listener hears of it. Disabling writes the boolean
     * flag and stores the "none" option value under the option key.
     */
    @Override
    public void setOverlayEnabled(GeoDataItem overlay, boolean enabled, GeoCategory option)
    {
        if (overlay != null)
        {
            if (overlay.hasOptions())
            {
                if (enabled)
                {
                    // only an option that belongs to this overlay may be selected
                    if (option == null || !overlay.getOptions().contains(option))
                    {
                        return;
                    }
                    // Enabling an overlay with options stores only the option value, not the
                    // boolean flag. readStoredEnabled uses only the option value for such
                    // overlays.
                    saveString(getCategoryPreferenceKey(overlay), option.getValue());
                }
                else
                {
                    // The commit result is ignored, so listeners are notified even if the write
                    // failed.
                    preferences.edit().putBoolean(getPreferenceKey(overlay), enabled).commit();
                    saveString(getCategoryPreferenceKey(overlay), GeoCategory.NONE.getValue());
                }
            }
            else
            {
                preferences.edit().putBoolean(getPreferenceKey(overlay), enabled).commit();
            }

            // broadcast the change
            synchronized (listeners)
            {
                // Callbacks run under the listener lock and receive the option exactly as passed
                // in. OverlayLayer.disable passes null.
                for (OverlayChangeListener listener : listeners)
                {
                    listener.onOverlayChanged(overlay, option, enabled);
                }
            }
        }
    }

    @Override
    public boolean isOverlayEnabled(String overlayKey)
    {
        GeoDataItem item;
        // The registry is checked before overlaysByKey. An unknown key reports disabled.
        if (overlayRegistry.containsOverlay(overlayKey))
        {
            item = overlayRegistry.getOverlay(overlayKey);
        }
        else if (overlaysByKey.containsKey(overlayKey))
        {
            item = overlaysByKey.get(overlayKey);
        }
        else
        {
            return false;
        }

        return readStoredEnabled(item);
    }

    @Override
    public GeoSettingsRegistry getOverlayRegistry()
    {
        return overlayRegistry;
    }

    /**
     * The registry's overlays, with the keys that the feature settings select excluded as in
     * loadOverlays.
     */
    @Override
    public GeoDataItemMap getOverlaysConfig()
    {
        // Builds a fresh map on every call from the registry's items, so overlaysByKey is left
        // untouched.
        GeoDataItemMap overlays = new GeoDataItemMap();
        for (GeoDataItem overlay : overlayRegistry.getItems())
        {
            overlays.add(overlay);
        }
        removeExcludedKeys(overlays);
        return overlays;
    }

    @Override
    public GeoDataItemMap getOverlaysByKey()
    {
        return overlaysByKey;
    }

    @Override
    public boolean isUnlisted(GeoDataItem overlay)
    {
        // True for an overlay in neither no-provider map. After loadOverlays, that means one that
        // registered data providers, or one never loaded.
        return !primaryOverlays.containsValue(overlay) && !secondaryOverlays.containsValue(overlay);
    }

    @Override
    public GeoDataItem getOverlayByKey(String overlayKey)
    {
        // The registry takes precedence over overlaysByKey, as in isOverlayEnabled.
        GeoDataItem item = overlayRegistry.getOverlay(overlayKey);

        if (item == null)
        {
            item = overlaysByKey.get(overlayKey);
        }

        return item;
    }

    @Override
    public GeoCategory getSelectedOption(GeoDataItem overlay)
    {
        // The stored value, or the default option's value when nothing is stored, is matched
        // case-insensitively. For example, a stored "Rain" selects an option valued "rain". An
        // empty or unmatched value gives null.
        String selectedValue = readStoredOption(overlay);
        if (!TextUtils.isEmpty(selectedValue))
        {
            for (GeoCategory option : overlay.getOptions())
            {
                if (selectedValue.equalsIgnoreCase(option.getValue()))
                {
                    return option;
                }
            }
        }
        return null;
    }

    @Override
    public Set<String> getDataProviderKeys(ProviderType type)
    {
        // Returns null for a type that has no entry in the map.
        return dataProviderKeys.get(type);
    }

    @Override
    public PolygonOverlayStyle getPolygonStyle(PolygonStyleType overlayKey)
    {
        return styleSource.getStyle(overlayKey);
    }

    @Override
    public void addListener(OverlayChangeListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OverlayChangeListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    protected PolygonStyleProvider createStyleSource()
    {
        return new PolygonStyleProvider();
    }
    
    @Override
    public ElementBinder createBinder()
    {
        // Each binder writes the categories it parses into overlayRegistry, which loadOverlays
        // reads afterwards.
        return new OverlaySettingsParser(this, settingsStore);
    }

    void loadOverlays()
    {
        // Categories come from the registry, so the settings must be parsed before this runs.
        // Category overlays that register providers are not copied into overlaysByKey; they stay
        // reachable through the registry.
        for (Iterator<GeoSettings> iter = overlayRegistry.iterator(); iter.hasNext(); )
        {
            GeoSettings category = iter.next();

            loadCategory(category);
        }

        // Root and other overlays go into the same two target maps, with root overlays first.
        partitionOverlays(rootOverlays, overlaysByKey, secondaryOverlays);
        partitionOverlays(otherOverlays, overlaysByKey, secondaryOverlays);

        // Exclusions apply only to overlaysByKey, not to primaryOverlays or secondaryOverlays.
        removeExcludedKeys(overlaysByKey);
    }

    void setRootOverlays(final Set<GeoDataItem> rootOverlays)
    {
        this.rootOverlays = rootOverlays;
    }

    void setOtherOverlays(final Set<GeoDataItem> otherOverlays)
    {
        this.otherOverlays = otherOverlays;
    }

    private void removeExcludedKeys(GeoDataItemMap overlays)
    {

        // The keys selected in SelectableSetting are treated here as overlay keys to exclude.
        SelectableSetting exclusionConfig = settings.getSettings(SelectableSetting.class);

        for (String key : exclusionConfig.getSelectedKeys())
        {
            if (overlays.containsKey(key))
            {
                // Excluded overlays are moved into removedOverlays, not simply dropped.
                removedOverlays.add(overlays.remove(key));
            }
        }
    }

    /**
     * Returns true when at least one option registers a key, or when an overlay without options
     * has a non-empty key. For example, options valued "" and "radar" put the first into
     * unnamedOptions, register the second, and give true.
     */
    private boolean registerDataProviders(GeoDataItem overlay)
    {
        boolean success = false;
        if (overlay.hasOptions())
        {
            for (GeoCategory option : overlay.getOptions())
            {
                // The empty-value check runs before the NONE comparison, so an empty-valued option
                // never registers a provider.
                if (TextUtils.isEmpty(option.getValue()))
                {
                    unnamedOptions.add(option);
                }
                else if (!GeoCategory.NONE.equals(option))
                {
                    option.getDataProvider().getType().registerKey(dataProviderKeys, option.getDataProviderKey());
                    success = true;
                }
            }
        }
        else if (!TextUtils.isEmpty(overlay.getKey()))
        {
            overlay.getDataProvider().getType().registerKey(dataProviderKeys, overlay.getDataProviderKey());
            success = true;
        }
        return success;
    }

    private void partitionOverlays(Set<GeoDataItem> overlays, GeoDataItemMap knownOverlays, GeoDataItemMap unknownOverlays)
    {
        // A null or empty set is skipped.
        if (overlays != null && !overlays.isEmpty())
        {
            for (GeoDataItem overlay : overlays)
            {
                if (registerDataProviders(overlay))
                {
                    knownOverlays.add(overlay);
                }
                else
                {
                    unknownOverlays.add(overlay);
                }
            }
        }
    }

    private void loadCategory(GeoSettings category)
    {
        for (GeoDataItem overlay : category.getOverlays().values())
        {
            if (!registerDataProviders(overlay))
            {
                // Only category overlays that register nothing are recorded in primaryOverlays.
                primaryOverlays.add(overlay);
            }
        }
    }

    private String getPreferenceKey(GeoDataItem overlay)
    {
        // An overlay keyed "radar" has its flag stored under "overlay_radar" and its option under
        // "overlay_cat_radar".
        return "overlay_" + overlay.getKey();
    }

    private String getCategoryPreferenceKey(GeoDataItem overlay)
    {
        return "overlay_cat_" + overlay.getKey();
    }

    private boolean readStoredEnabled(GeoDataItem overlay)
    {
        if (overlay.hasOptions())
        {

            final String storedValue = readStoredOption(overlay);
            final String defaultValue = GeoCategory.NONE.getValue();


            // For overlays with options, it is enabled only if an option other than "none" is stored
            return storedValue != null && !defaultValue.equals(storedValue);
        }
        else
        {
            // For overlays without options, the stored flag decides
            return preferences.getBoolean(getPreferenceKey(overlay), overlay.isEnabledByDefault());

        }
    }

    private String readStoredOption(GeoDataItem overlay)
    {
        String value = null;
        GeoCategory defValue = overlay.getDefaultOption();
        if (defValue != null)
        {
            value = defValue.getValue();
        }
        // The fallback is the default option's value, or null when the overlay has no default
        // option.
        return preferences.getString(getCategoryPreferenceKey(overlay), value);
    }
}
