package com.belronor.android.framework.map.settings.layersettings;

/**
 * Traffic provider settings: id (domain), provider id (token) and provider parameters.
 */
public class LayerSettingsShort {
    private final String id;
    private final String providerId;
    private final String providerParams;

    public LayerSettingsShort(String id, String providerId, String providerParams) {
        this.id = id;
        this.providerId = providerId;
        this.providerParams = providerParams;
    }

    public String getId() {
        return id;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderParams() {
        return providerParams;
    }
}
