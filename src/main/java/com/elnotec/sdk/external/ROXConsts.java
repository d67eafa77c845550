package com.elnotec.sdk.external;

/**
 * Keys of the engine options map; each value is a Boolean.
 */
public final class ROXConsts {
    public static final String ENGINE_OPTIONS_MUTE_BLUETOOTH_OFF_ALERT = "mute_bluetooth_off_alert";
    public static final String ENGINE_OPTIONS_MUTE_REQUEST_ALERTS = "mute_request_alerts";
    public static final String ENGINE_OPTIONS_START_LIMIT_AD_TARGETING = "start_limit_ad_targeting";
    public static final String ENGINE_OPTIONS_START_LOCATION_DEACTIVATED = "start_location_deactivated";
}
