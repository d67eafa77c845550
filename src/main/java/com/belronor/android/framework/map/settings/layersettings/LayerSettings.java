/*
 * Declares the accessors that one layer's settings expose: identity, provider, labels, and its
 * short and full settings forms.
 */
package com.belronor.android.framework.map.settings.layersettings;

import com.belronor.android.framework.map.settings.LayerSettingsBase;

public interface LayerSettings extends LayerSettingsBase {

    void setId( String s );
    LayerSettingsShort getValues();
    String getProviderId();
    String getLabel();
    String getLegend();
    String getDisplayName();
    LayerSettingsFull getFullSettings();
}
