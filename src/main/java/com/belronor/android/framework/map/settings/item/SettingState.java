package com.belronor.android.framework.map.settings.item;

/**
 * State of a configured feature (the body of a Feature element).
 */
public enum SettingState {
    ENABLED,
    DISABLED,
    /** Waits for an in-app purchase confirmation: the feature stays locked. */
    IAPCONFIRMATION;

    /**
     * Case-insensitive, surrounding blanks ignored; anything else is DISABLED.
     */
    public static SettingState fromString(String value) {
        for (SettingState state : values()) {
            if (value != null && state.name().equalsIgnoreCase(value.trim())) {
                return state;
            }
        }
        return DISABLED;
    }
}
