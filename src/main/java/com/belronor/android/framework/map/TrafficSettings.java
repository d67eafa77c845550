/*
 * Holds traffic layer settings. TrafficSettingsParser writes the package-private fields directly
 * while XML is parsed, and the LayerSettings getters read them back. The provider id is kept in
 * shared preferences under a key read from app resources, so it survives restarts. All other
 * values live only in memory.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.text.TextUtils;

import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.layersettings.LayerSettings;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsFull;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsFullBuilder;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsShort;

class TrafficSettings extends AbstractSettingsPreferences implements LayerSettings {
    private final String deviceIdKey;

    TrafficSettings(Context context, ServiceLocator serviceLocator) {
        super(context, serviceLocator);
        this.deviceIdKey = context.getString(AppResourceIds.inrix_device_id);
    }

    String memberId;
    String sharedKey;

    @Override
    public LayerSettingsShort getValues() {
        return inrix;
    }

    String layerTilesUrl;
    LayerSettingsFull tessera;

    LayerSettingsShort inrix;

    @Override
    public String getProviderId() {
        return preferences.getString(deviceIdKey, null);
    }

    @Override
    public void setId(String id) {
        // Only the first id is stored; once a non-empty value exists, later calls leave it
        // unchanged. commit writes synchronously before returning.
        if (TextUtils.isEmpty(getProviderId())) {
            preferences.edit().putString(deviceIdKey, id).commit();
        }
    }

    @Override
    public String getLabel() {
        return sharedKey;
    }

    @Override
    public String getLegend() {
        return memberId;
    }

    @Override
    public String getDisplayName() {
        return layerTilesUrl;
    }

    @Override
    public LayerSettingsFull getFullSettings() {
        return tessera;
    }

    @Override
    public ElementBinder createBinder() {
        // Each call returns a new parser bound to this instance, so parsed values land in these
        // fields.
        return new TrafficSettingsParser(this);
    }

    void setTessera(LayerSettingsFull layerSettingsFull) {
        this.tessera = layerSettingsFull;
    }

    void initTessera() {
        // Supplies a default built from a null base only when nothing has been parsed or set, so
        // an existing value is never replaced.
        if (tessera == null) {
            tessera = new LayerSettingsFullBuilder(null).build();
        }
    }
}
