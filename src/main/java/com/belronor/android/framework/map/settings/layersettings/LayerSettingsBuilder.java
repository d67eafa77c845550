/*
 * Collects id, provider id and provider parameters and builds a LayerSettingsShort from them. The
 * builder can be seeded from existing settings and adjusted through chained setters.
 */
package com.belronor.android.framework.map.settings.layersettings;

public class LayerSettingsBuilder {

    private String id;

    private String providerId;

    private String providerParams;

    public LayerSettingsBuilder( LayerSettingsShort layerSettings ) {
        // A null source leaves every field null, so build then produces settings with all-null
        // fields unless the setters are called.
        if( layerSettings != null ) {
            setId( layerSettings.getId() )
                    .setProviderId( layerSettings.getProviderId() )
                    .setProviderParams( layerSettings.getProviderParams() );
        }
    }

    public LayerSettingsBuilder setId( String id ) {
        this.id = id;
        return this;
    }

    public LayerSettingsBuilder setProviderId( String providerId ) {
        this.providerId = providerId;
        return this;
    }

    public LayerSettingsBuilder setProviderParams( String providerParams ) {
        this.providerParams = providerParams;
        return this;
    }

    public LayerSettingsShort build() {
        return new LayerSettingsShort( id, providerId, providerParams );
    }

}
