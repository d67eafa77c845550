package com.belronor.android.framework.units;

import java.util.Locale;

/**
 * Fixed settings of the map framework. The default locale goes by two names.
 */
public final class AppConfig {
    public static final Locale DEFAULT_LOCALE = Locale.US;
    public static final Locale DEF_LOCALE = DEFAULT_LOCALE;

    private AppConfig() {
    }
}
