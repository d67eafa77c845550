/*
 * Builds a LayerSettingsFull from an id, a provider id, provider parameters, a label and a legend.
 * The builder can copy all five from existing full settings and change them through chained
 * setters before build.
 */
package com.belronor.android.framework.map.settings.layersettings;

public class LayerSettingsFullBuilder {

    private String id;

    private String providerId;

    private String providerParams;

    private String label;

    private String legend;

    public LayerSettingsFullBuilder( LayerSettingsFull layerSettings ) {
        // With a null source every field starts null. Each setter returns this, so copying and
        // overriding can be chained in one expression.
        if( layerSettings != null ) {
            setId( layerSettings.getId() )
                    .setProviderId( layerSettings.getProviderId() )
                    .setProviderParams( layerSettings.getProviderParams() )
                    .setLabel( layerSettings.getLabel() )
                    .setLegend( layerSettings.getLegend() );
        }
    }

    public LayerSettingsFullBuilder setId( String id ) {
        this.id = id;
        return this;
    }

    public LayerSettingsFullBuilder setProviderId( String providerId ) {
        this.providerId = providerId;
        return this;
    }

    public LayerSettingsFullBuilder setProviderParams( String providerParams ) {
        this.providerParams = providerParams;
        return this;
    }

    public LayerSettingsFullBuilder setLabel( String label ) {
        this.label = label;
        return this;
    }

    public LayerSettingsFullBuilder setLegend( String legend ) {
        this.legend = legend;
        return this;
    }

    /**
     * Each call builds a new instance from the current field values, so the builder can be changed
     * further and reused.
     */
    public LayerSettingsFull build() {
        return new LayerSettingsFull( id, providerId, providerParams, label, legend );
    }

}
