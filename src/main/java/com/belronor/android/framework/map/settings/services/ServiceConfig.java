package com.belronor.android.framework.map.settings.services;

import com.belronor.android.framework.map.settings.LayerSettingsBase;

/**
 * The XML service: its base URL and service id.
 */
public interface ServiceConfig extends LayerSettingsBase {
    String getServiceUrl();

    String getServiceId();
}
