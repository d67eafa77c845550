/*
 * Builds the settings data item for the payload pipeline. Each setting is collected only when its
 * CollectSettingsConfig flag is on; otherwise it is reported as "N/A" or "0". The base
 * PayloadHandler supplies context, config and sessionId, while this subclass names the JSON object
 * and the scheduling request code. Keyboard languages are gathered whatever the config flags say.
 */
package com.garrotor.advert.payload;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.ScheduleHelper;
import com.garrotor.advert.configuration.CollectSettingsConfig;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SettingsPayloadHandler extends PayloadHandler<CollectSettingsConfig> {
    public SettingsPayloadHandler(Context context, long timestamp, CollectSettingsConfig config) {
        super(context, timestamp, config);
    }

    @Override
    protected String getJsonObjectName() {
        return "settings";
    }

    @Override
    protected DataItem createDataItem() {
        SettingsItem item = new SettingsItem(sessionId);

        item.timeZone = config.isTimeZone() ? getTimeZoneId() : "N/A";
        // The flag is checked first, so the Bluetooth adapter is queried only when this collection
        // is enabled.
        item.bluetooth = config.isBluetooth() && isBluetoothEnabled() ? "1" : "0";
        item.locationGlobal = config.isLocationsEnabledGlobal() && isLocationEnabled(context) ? "1" : "0";
        item.language = config.isLanguage() ? Locale.getDefault().getDisplayLanguage() : "N/A";
        item.region = "N/A";
        if (config.isRegion()) {
            try {
                // getISO3Country throws MissingResourceException when no three-letter code exists;
                // the two-letter country is used in that case.
                item.region = Locale.getDefault().getISO3Country();
            }
            catch (Exception e) {
                AdSdkLogger.logError("Setting Payload: " + e.getMessage());
                item.region = Locale.getDefault().getCountry();
            }
        }

        // Collect the languages of all enabled keyboard subtypes
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputList = inputMethodManager.getEnabledInputMethodList();

        for(InputMethodInfo ims : inputList)
        {
            List<InputMethodSubtype> submethods = inputMethodManager.getEnabledInputMethodSubtypeList(ims, true);
            for(InputMethodSubtype sub:submethods)
            {
                String lang = null;
                try {
                    // Only the part before the first underscore is kept; for example, the subtype
                    // locale "en_US" yields "en". An empty subtype locale gives an empty language,
                    // which is skipped.
                    Locale locale = new Locale(sub.getLocale().split("_")[0]);
                    lang = locale.getLanguage();
                    if (!TextUtils.isEmpty(lang)) {
                        item.preferredLanguages.add(lang);
                    }
                } catch (Exception e) {
                    AdSdkLogger.logError("Settings payload - lang: " + lang + ", " + e.getMessage());
                }
            }
        }

        return item;
    }

    @Override
    protected int getRequestCode() {
        return ScheduleHelper.DEF_SETTINGS_REQUEST_CODE;
    }

    private String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    private boolean isBluetoothEnabled() {
        boolean isEnabled = false;

        try {
            // Any exception, not only a missing permission, leaves the result false.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            isEnabled = adapter != null && adapter.isEnabled();
        }
        catch (Exception e) {
            AdSdkLogger.logError("Missing BLUETOOTH permission! Please add permission in your Manifest.xml.");
        }

        return isEnabled;
    }

    private boolean isLocationEnabled(Context context) {
        boolean isOn = true;
        // From API 19, LOCATION_MODE is read. A failed read keeps mode 0, which equals
        // LOCATION_MODE_OFF, so location then counts as off. Older versions treat any non-empty
        // allowed-providers string as on.
        if (Build.VERSION.SDK_INT >= 19) {
            int mode = 0;
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }
            catch (Exception e) {
                AdSdkLogger.logError("isLocationTurnedOn: " + e.getMessage());
            }
            isOn = mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isOn = !TextUtils.isEmpty(locationProviders);
        }

        return isOn;
    }
}
