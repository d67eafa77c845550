/*
 * Models one selectable option of an overlay: its localized name, whether it starts on, and the
 * overlay settings it points at. Its value, data provider key and string form are all the same
 * string, taken from those settings. The shared NONE instance is built with a fixed value instead,
 * so its value is always the string "NONE".
 */
package com.belronor.android.framework.map.settings.geodata;

import com.belronor.android.framework.map.overlay.dataprovider.AbstractOverlayDataProvider;

/**
 * One option (Categories/Category) of an overlay with options; its value is its overlay
 * definition id. NONE is the "off" option every such overlay has.
 */
public class GeoCategory {
    /**
     * Shared by every overlay with options, so a setter called on it affects them all.
     */
    public static final GeoCategory NONE = new GeoCategory("NONE");

    private final LocalizedNames names = new LocalizedNames();
    private final String fixedValue;
    private OverlaySettings overlaySettings;
    private boolean turnOnByDefault;

    public GeoCategory() {
        this(null);
    }

    private GeoCategory(String fixedValue) {
        this.fixedValue = fixedValue;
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

    public void setTurnOnByDefault(boolean turnOnByDefault) {
        this.turnOnByDefault = turnOnByDefault;
    }

    boolean isTurnOnByDefault() {
        return turnOnByDefault;
    }

    /**
     * A fixed value wins over the settings, so NONE keeps its value even if settings are set on
     * it. A category without settings yields null, which toString then returns too.
     */
    public String getValue() {
        if (fixedValue != null) {
            return fixedValue;
        }
        return overlaySettings == null ? null : overlaySettings.getId();
    }

    public AbstractOverlayDataProvider getDataProvider() {
        return overlaySettings == null ? null : overlaySettings.getDataProvider();
    }

    public String getDataProviderKey() {
        return getValue();
    }

    @Override
    public String toString() {
        return getValue();
    }
}
