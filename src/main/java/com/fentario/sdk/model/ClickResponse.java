/*
 * Parses a click reply into its execution time, status, request echo and settings; with null JSON
 * every field keeps its default of zero or null.
 */
package com.fentario.sdk.model;

import org.json.JSONObject;

public class ClickResponse extends JsonModel {

    public ClickResponse(JSONObject json) {
        super(json);

        if (json != null) {
            this.execTime = json.optInt("exec_time");

            this.status = new Status(
                    json.optJSONObject("status"));

            this.request = new Request(json.optJSONObject("request"));
            this.settings = new Settings(json.optJSONObject("settings"));
        }

    }

    public int execTime;
    public Status status;
    public Request request;
    public Settings settings;
}
