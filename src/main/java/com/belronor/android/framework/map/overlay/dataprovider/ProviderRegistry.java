package com.belronor.android.framework.map.overlay.dataprovider;

/**
 * The URL services of the provider types.
 */
enum ProviderRegistry {
    TESERRA_2_0(new TeSerra20Service());

    private final TeSerra20Service service;

    ProviderRegistry(TeSerra20Service service) {
        this.service = service;
    }

    TeSerra20Service getService() {
        return service;
    }
}
