/*
 * Reads a reply status's numeric id and content text; missing keys give 0 and an empty string, and
 * null JSON leaves both unset.
 */
package com.fentario.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Status extends JsonModel implements Serializable {

    private int statusId;
    private String content;

    public Status(JSONObject json){
        super(json);
        if(json != null) {

            statusId = json.optInt("id");
            content = json.optString("content");

        }
    }

    public String getContent(){
        return content;
    }
}
