/*
 * Serializable base for the JSON models; its constructor ignores the JSON it is given.
 */
package com.fentario.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class JsonModel implements Serializable {

    protected JsonModel(JSONObject json) {

    }
}
