package com.belronor.android.framework.map.settings;

/**
 * The map framework's debug flag. It only gates logging; the callers spell it four ways, and all
 * four names hold the one value.
 */
public final class DebugSettings {
    public static final boolean DEBUG = false;
    public static final boolean enabled = DEBUG;
    public static final boolean debugEnabled = DEBUG;
    public static final boolean debug = DEBUG;

    private DebugSettings() {
    }
}
