/*
 * Reads the project settings from a JSON object once, at construction, into immutable fields. The
 * org.json opt methods give an empty account id and false flags when a key is missing.
 */
package com.optimizely.JSON;

import org.json.JSONObject;

/**
 * The project settings of the data file: {"account_id", "ip_anonymization", "reset_user_id"}.
 */
public class OptimizelyConfig {
    private final String accountId;
    private final boolean ipAnonymization;
    private final boolean resetUserId;

    public OptimizelyConfig(JSONObject json) {
        accountId = json.optString("account_id", "");
        ipAnonymization = json.optBoolean("ip_anonymization");
        resetUserId = json.optBoolean("reset_user_id");
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isIpAnonymization() {
        return ipAnonymization;
    }

    public boolean isResetUserId() {
        return resetUserId;
    }
}
