/*
 * Supplies a persistent device identifier and the app's version name, reading them from shared
 * preferences and the package manager.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.device.DeviceInfo;
import com.belronor.android.framework.units.DeviceIdentifier;
import com.belronor.android.framework.units.RequestParams;

class DeviceSettings extends AbstractSettingsPreferences implements DeviceInfo {

    private final String deviceIdKey;
    private String appVersion;

    DeviceSettings(final Context context, final ServiceLocator serviceLocator) {
        super(context, serviceLocator);

        deviceIdKey = context.getString(AppResourceIds.device_id);
    }

    @Override
    public String getDeviceId() {
        // The id is built once and then read back from shared preferences under the device_id key;
        // a missing or empty stored value causes it to be built again.
        String deviceId = preferences.getString(deviceIdKey, null);
        if (TextUtils.isEmpty(deviceId)) {
            DeviceIdentifier.initialize(context);
            deviceId = RequestParams.hash(DeviceIdentifier.getId());
            // commit writes synchronously, so the id is stored before it is returned; its boolean
            // result is not checked.
            preferences.edit().putString(deviceIdKey, deviceId).commit();
        }
        return deviceId;
    }

    @Override
    public String getAppVersion() {
        // The version name is cached only in memory; if the lookup fails it stays null and is
        // tried again on the next call.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                final PackageManager pm = context.getPackageManager();
                final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The failure is logged only when DebugSettings.enabled is set, and the method
                // then returns null.
                if (DebugSettings.enabled) {
                    Log.e(logTag, "getAppVersion :: cannot get the application version info", e);
                }
            }
        }

        return appVersion;
    }

    @Override
    public ElementBinder createBinder() {
        return null;
    }
}
