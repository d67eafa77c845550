package com.belronor.android.framework.map.overlay.dataprovider;

import java.util.List;

/**
 * The providers of a multi-layer's children: available when all are; its state is the first
 * child's.
 */
public class CompositeTilesDataProvider implements ITilesDataProvider {
    private final List<ITilesDataProvider> providers;

    public CompositeTilesDataProvider(List<ITilesDataProvider> providers) {
        this.providers = providers;
    }

    @Override
    public boolean isAvailable() {
        for (ITilesDataProvider provider : providers) {
            if (provider == null || !provider.isAvailable()) {
                return false;
            }
        }
        return !providers.isEmpty();
    }

    @Override
    public ProviderState getState() {
        return providers.isEmpty() || providers.get(0) == null ? null : providers.get(0).getState();
    }
}
