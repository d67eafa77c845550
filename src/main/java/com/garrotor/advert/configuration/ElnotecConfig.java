package com.garrotor.advert.configuration;

import android.text.TextUtils;

/**
 * Defines settings for elnotec bluetooth alerts.
 */
public class ElnotecConfig extends BaseConfig {

    public static final String ELNOTEC_CONFIG = "elnotec_config";
    private static final String ELNOTEC_KEY = "elnotec";
    private static final String API_KEY_KEY = "apikey";
    private static final String MUTE_BLUETOOTH_ALERT_KEY = "mute_bluetooth_alert";
    private static final String MUTE_REQUEST_ALERTS_KEY = "mute_request_alerts";
    private static final String TARGETING_LIMITED_KEY = "targeting_limited";

    /**
     * True if the SDK should enable bluetooth elnotec related functionality.
     */
    private boolean enabled;

    /**
     * The elnotec api key.
     */
    private String apiKey;

    /**
     * True if the bluetooth alert should be muted.
     */
    private boolean muteBluetoothAlert;

    /**
     * True if the request alerts should be muted.
     */
    private boolean muteRequestAlerts;

    /**
     * True if targeting should be limited.
     */
    private boolean targetingLimited;

    ElnotecConfig(String name) {
        super(name);
    }

    @Override
    void parse(String configStr) {
        super.parse(configStr);
        // A missing or empty key is stored as "N/A", so getApiKey never returns null or an empty
        // string.
        apiKey = ConfigParser.getString(configStr, API_KEY_KEY, false, true);
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = "N/A";
        }
        // enabled is read from the key "elnotec". It and both mute flags default to true when
        // absent. targetingLimited defaults to false.
        enabled = ConfigParser.getBoolean(configStr,ELNOTEC_KEY, true);
        muteBluetoothAlert = ConfigParser.getBoolean(configStr, MUTE_BLUETOOTH_ALERT_KEY, true);
        muteRequestAlerts = ConfigParser.getBoolean(configStr, MUTE_REQUEST_ALERTS_KEY, true);
        targetingLimited = ConfigParser.getBoolean(configStr, TARGETING_LIMITED_KEY, false);
    }

    @Override
    protected String getName() {
        return ELNOTEC_CONFIG;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isMuteBluetoothAlert() {
        return muteBluetoothAlert;
    }

    public boolean isMuteRequestAlerts() {
        return muteRequestAlerts;
    }

    public boolean isTargetingLimited() {
        return targetingLimited;
    }
}
