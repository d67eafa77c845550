/*
 * Holds the request echo from a reply, read from the short keys idx, lang, pid, did, widgetJsId,
 * req_id and t. A missing key becomes an empty string, and null JSON leaves every field null. Only
 * the timestamp is exposed.
 */
package com.fentario.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Request extends JsonModel implements Serializable {

    private String index;
    private String language;
    private String placementId;
    private String documentId;
    private String widgetId;
    private String requestId;
    private String timestamp;

    public Request(JSONObject json){

        super(json);
        if(json != null) {

            index = json.optString("idx");
            language = json.optString("lang");
            placementId = json.optString("pid");
            documentId = json.optString("did");
            widgetId = json.optString("widgetJsId");
            requestId = json.optString("req_id");
            timestamp = json.optString("t");
        }
    }

    public String getTimestamp(){
        return timestamp;
    }

}
