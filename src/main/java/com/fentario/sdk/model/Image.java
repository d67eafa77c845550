/*
 * Holds an image's URL and size from JSON; absent keys give an empty URL and a width or height of
 * zero, and null JSON leaves all three unset.
 */
package com.fentario.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Image extends JsonModel implements Serializable {

    private String url;
    private int width;
    private int height;
    public Image(JSONObject json){
        super(json);

        if(json != null) {
            url = json.optString("url");
            width = json.optInt("width");
            height = json.optInt("height");
        }

    }

    public String getUrl(){
        return url;
    }
}
