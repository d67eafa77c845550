package com.belronor.android.framework.map.settings.geodata;

import com.belronor.android.framework.map.overlay.dataprovider.AbstractOverlayDataProvider;

import java.util.Map;

/**
 * An overlay definition (OverlayDefinitions/Overlay): its id, data provider and parameters.
 */
public class OverlaySettings {
    private String id;
    private AbstractOverlayDataProvider dataProvider;
    private Map<String, String> parameters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AbstractOverlayDataProvider getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(AbstractOverlayDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
