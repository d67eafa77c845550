package com.belronor.android.framework.map.overlay.dataprovider;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The data providers named by DataProvider@type in the map layers file. Each type has one shared
 * provider, which serves both its layers and its overlays.
 */
public enum ProviderType {
    TESERRA_2_0 {
        @Override
        public AbstractOverlayDataProvider createProvider() {
            return new TeSerra20OverlayDataProvider(this);
        }
    },
    UNKNOWN {
        @Override
        public AbstractOverlayDataProvider createProvider() {
            return null;
        }
    };

    private AbstractOverlayDataProvider provider;

    public abstract AbstractOverlayDataProvider createProvider();

    public synchronized AbstractOverlayDataProvider getOverlayProvider() {
        if (provider == null) {
            provider = createProvider();
        }
        return provider;
    }

    public ITilesDataProvider getLayerProvider() {
        return getOverlayProvider();
    }

    /**
     * Case-insensitive name, such as "TESERRA_2_0"; anything else is UNKNOWN.
     */
    public static ProviderType fromType(String type) {
        for (ProviderType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * Adds the key to this type's set in the map.
     */
    public void registerKey(Map<ProviderType, Set<String>> keys, String key) {
        Set<String> set = keys.get(this);
        if (set == null) {
            set = new LinkedHashSet<String>();
            keys.put(this, set);
        }
        set.add(key);
    }
}
