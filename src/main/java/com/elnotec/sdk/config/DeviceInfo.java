package com.elnotec.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device details gathered by the first run and sent with the registration.
 */
public final class DeviceInfo {
    public static String osVersion;
    public static String model;
    public static String product;
    public static String systemName;
    public static String carrier;
    public static String wifiMac;

    public static JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("os_version", osVersion);
            json.putOpt("model", model);
            json.putOpt("product", product);
            json.putOpt("system_name", systemName);
            json.putOpt("carrier", carrier);
            json.putOpt("wifi_mac", wifiMac);
        } catch (JSONException e) {
            // putOpt only throws for non-finite numbers
        }
        return json;
    }
}
