/*
 * Parses a recommendations reply into its status, request, documents and settings. Before the
 * documents are parsed, it copies the paid-redirect flag from settings into the documents object
 * so that DocumentList can pass it on to each recommendation.
 */
package com.fentario.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsResponse extends JsonModel implements Serializable {
    private int execTime;
    private Status status;
    private Request request;
    private DocumentList documents;
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public Request getRequest() {
        return request;
    }

    public ArrayList<Recommendation> getRecommendations() {
        // Needs a response built from non-null JSON; otherwise documents is null.
        return documents.getRecommendations();
    }

    public RecommendationsResponse(JSONObject json) {
        super(json);

        if (json != null) {
            try {
                // If documents or settings is missing, getJSONObject throws, the exception is
                // printed, and parsing goes on without the copied flag.
                json.getJSONObject("documents").put(
                        "sdkShouldReturnPaidRedirectUrl",
                        json.getJSONObject("settings").optBoolean("sdkShouldReturnPaidRedirectUrl"));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            this.execTime = json.optInt("exec_time");

            this.status = new Status(
                    json.optJSONObject("status"));

            this.request = new Request(json.optJSONObject("request"));
            this.documents = new DocumentList(json.optJSONObject("documents"));
            this.settings = new Settings(json.optJSONObject("settings"));
        }


    }



}
