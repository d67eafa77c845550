/*
 * Holds the parsed settings of one geo overlay, plus a live on/off state that can change while the
 * map runs. Its key, data provider key and data provider all come from the attached
 * OverlaySettings, so they are null until setOverlaySettings is called. Options live in a list
 * that initCategories creates with NONE first and addCategory extends. clearCategories drops the
 * list, and getDefaultOption picks the starting option from it.
 */
package com.belronor.android.framework.map.settings.geodata;

import com.belronor.android.framework.map.overlay.dataprovider.AbstractOverlayDataProvider;
import com.belronor.android.framework.map.overlay.geodata.GeoOverlayId;
import com.belronor.android.framework.map.settings.Distance;
import com.belronor.android.framework.map.settings.ParameterMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A geo overlay (Overlays/Overlay or AdditionalOverlays/AddOverlay). Its key is its overlay
 * definition id. An overlay with Categories has options, the first of them NONE.
 */
public class GeoDataItem {
    private final LocalizedNames names = new LocalizedNames();
    private final LayerState layerState = new LayerState();
    private GeoOverlayId overlayId;
    private OverlaySettings overlaySettings;
    private Distance polling;
    private boolean decluttering;
    private boolean turnOnByDefault;
    private int logo = -1;
    private ParameterMap parameters;
    private List<GeoCategory> categories;
    private GeoOverlayFilter excludeFilter;

    /**
     * Whether the overlay is shown on the map now.
     */
    public static class LayerState {
        /**
         * Volatile, so a change made on one thread is seen by readers on another thread without
         * locking.
         */
        private volatile boolean active;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    public void setOverlayId(GeoOverlayId overlayId) {
        this.overlayId = overlayId;
    }

    public GeoOverlayId getOverlayId() {
        return overlayId;
    }

    public void setOverlaySettings(OverlaySettings overlaySettings) {
        this.overlaySettings = overlaySettings;
    }

    public void setName(String locale, String name) {
        names.put(locale, name);
    }

    public String getName() {
        return names.get();
    }

    public String getTitle() {
        return getName();
    }

    public void setPolling(Distance polling) {
        this.polling = polling;
    }

    public Distance getPolling() {
        return polling;
    }

    public void setDecluttering(boolean decluttering) {
        this.decluttering = decluttering;
    }

    public void setTurnOnByDefault(boolean turnOnByDefault) {
        this.turnOnByDefault = turnOnByDefault;
    }

    public boolean isEnabledByDefault() {
        return turnOnByDefault;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setParameters(ParameterMap parameters) {
        this.parameters = parameters;
    }

    /**
     * The parameters sent with the overlay's feature requests; callers may change them.
     */
    public Map<String, String> getQueryParameters() {
        // Created on first use and then kept. Later calls return the same map, so changes that
        // callers make stay in this item until setParameters replaces it.
        if (parameters == null) {
            parameters = new ParameterMap();
        }
        return parameters;
    }

    public void clearCategories() {
        categories = null;
    }

    public void initCategories() {
        // Each new list starts with the shared NONE option, so hasOptions is already true right
        // after this call, before any addCategory.
        categories = new ArrayList<GeoCategory>();
        categories.add(GeoCategory.NONE);
    }

    /**
     * Throws NullPointerException unless initCategories ran first, and again after
     * clearCategories.
     */
    public void addCategory(GeoCategory category) {
        categories.add(category);
    }

    public boolean hasOptions() {
        return categories != null && !categories.isEmpty();
    }

    /**
     * Returns the live list itself, or null when there are no options.
     */
    public Collection<GeoCategory> getOptions() {
        return categories;
    }

    /**
     * The first option turned on by default, else NONE; null without options.
     */
    public GeoCategory getDefaultOption() {
        // The scan goes in list order with NONE first. Example: options NONE, A and B, with only B
        // turned on by default, gives B. If none is turned on, the loop falls through to NONE.
        if (!hasOptions()) {
            return null;
        }
        for (GeoCategory category : categories) {
            if (category.isTurnOnByDefault()) {
                return category;
            }
        }
        return GeoCategory.NONE;
    }

    public void setExcludeFilter(GeoOverlayFilter excludeFilter) {
        this.excludeFilter = excludeFilter;
    }

    public GeoOverlayFilter getExcludeFilter() {
        return excludeFilter;
    }

    /**
     * Null until overlay settings are attached. getDataProviderKey and toString return this same
     * value.
     */
    public String getKey() {
        return overlaySettings == null ? null : overlaySettings.getId();
    }

    public AbstractOverlayDataProvider getDataProvider() {
        return overlaySettings == null ? null : overlaySettings.getDataProvider();
    }

    public String getDataProviderKey() {
        return getKey();
    }

    public LayerState getLayerState() {
        return layerState;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
