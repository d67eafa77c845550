/*
 * Settings that a ServiceLocator can hand out, giving the device id and the app version.
 */
package com.belronor.android.framework.map.settings.device;

import com.belronor.android.framework.map.settings.LayerSettingsBase;

public interface DeviceInfo extends LayerSettingsBase {
    String getDeviceId();

    String getAppVersion();
}
