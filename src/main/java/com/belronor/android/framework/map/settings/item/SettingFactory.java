package com.belronor.android.framework.map.settings.item;

import java.util.List;

/**
 * Makes the feature settings read from the Features section.
 */
public final class SettingFactory {
    private SettingFactory() {
    }

    /**
     * A feature that names a layer definition becomes a link to that layer, one that names an
     * overlay definition an action on that overlay; the key is the name and the state is parsed
     * from the body.
     */
    public static Setting createFeature(String name, String body, String productId,
            String layerDefinitionId, String overlayDefinitionId) {
        SettingState state = SettingState.fromString(body);
        if (layerDefinitionId != null) {
            return new DefaultLinkSetting(name, productId, layerDefinitionId, state);
        }
        if (overlayDefinitionId != null) {
            return new DefaultActionSetting(name, productId, overlayDefinitionId, state);
        }
        return new AbstractSetting(name, productId, state);
    }

    /**
     * A group waits for its purchase confirmation.
     */
    public static Setting createGroup(String name, String productId, List<Setting> items) {
        return new DefaultGroupSetting(name, productId, items);
    }
}
