/*
 * Keeps the raw settings JSON and reads its apv flag, which stays false when the key is missing or
 * the JSON is null.
 */
package com.fentario.sdk.model;

import org.json.JSONObject;

public class Settings extends JsonModel {

    private JSONObject rawSettings;
    private boolean apvEnabled;

    public boolean getApvEnabled(){
        return apvEnabled;
    }

    public Settings(JSONObject json){
        super(json);

        if(json != null) {
            rawSettings = json;
            apvEnabled = json.optBoolean("apv");
        }
    }
}
