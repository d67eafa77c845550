package com.belronor.android.framework.map.overlay.dataprovider;

/**
 * What a provider of the given type needs before it loads.
 */
public class ProviderRequirements {
    private final ProviderType type;

    public ProviderRequirements(ProviderType type) {
        this.type = type;
    }

    public ProviderType getType() {
        return type;
    }
}
