package com.belronor.android.framework.map.settings.geodata;

import android.text.TextUtils;

import com.belronor.android.framework.units.AppConfig;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names by locale; the name is the one of the device language, else the unlocalized one, else
 * the default locale's, else the first.
 */
class LocalizedNames {
    private final Map<String, String> names = new LinkedHashMap<String, String>(2);

    void put(String locale, String name) {
        names.put(locale, name);
    }

    String get() {
        String name = names.get(Locale.getDefault().getLanguage());
        if (TextUtils.isEmpty(name)) {
            name = names.get(null);
        }
        if (TextUtils.isEmpty(name)) {
            name = names.get(AppConfig.DEFAULT_LOCALE.getLanguage());
        }
        if (TextUtils.isEmpty(name) && !names.isEmpty()) {
            name = names.values().iterator().next();
        }
        return name;
    }
}
