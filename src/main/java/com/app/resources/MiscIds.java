/*
 * Holds one int per XML resource name, 2131099648 through 2131099655 in declaration order with no
 * gaps. Four are assigned in the static block and four inline as compile-time constants.
 */
package com.app.resources;

/**
 * XML resource ids.
 */
public final class MiscIds {
    public static final int client_manifest;
    public static final int frn_searchable = 2131099649;
    public static final int frn_settings;
    public static final int frn_settings_caption;
    public static final int frn_settings_quiet_time;
    public static final int ua_notification_button_overrides = 2131099653;
    public static final int ua_notification_buttons = 2131099654;
    public static final int verve_backup_scheme = 2131099655;

    static {
        client_manifest = 2131099648;
        frn_settings = 2131099650;
        frn_settings_caption = 2131099651;
        frn_settings_quiet_time = 2131099652;
    }
}
