package com.belronor.android.framework.map.settings.layersettings;

/**
 * Tile service settings: the short settings plus a label (member id) and legend (map id).
 */
public class LayerSettingsFull extends LayerSettingsShort {
    private final String label;
    private final String legend;

    public LayerSettingsFull(String id, String providerId, String providerParams, String label, String legend) {
        super(id, providerId, providerParams);
        this.label = label;
        this.legend = legend;
    }

    public String getLabel() {
        return label;
    }

    public String getLegend() {
        return legend;
    }
}
