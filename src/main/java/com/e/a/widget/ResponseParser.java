/*
 * Turns raw server text into SDK model objects: success bodies are parsed as JSON and their
 * "response" object wrapped in RecommendationsResponse, while error bodies first lose a callback
 * wrapper before being wrapped in ClickResponse.
 */
package com.e.a.widget;

import com.fentario.sdk.model.ClickResponse;
import com.fentario.sdk.model.RecommendationsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public static RecommendationsResponse parseSuccess(String rawResponse) throws JSONException {
        JSONObject baseJson = new JSONObject(rawResponse);
        // optJSONObject yields null when "response" is missing, so the model receives null instead
        // of this method throwing; only text that is not a JSON object throws JSONException.
        RecommendationsResponse recommendationsResponse = new RecommendationsResponse(baseJson.optJSONObject("response"));
        return recommendationsResponse;
    }

    public static ClickResponse parseError(String rawResponse) throws JSONException {
        String withoutWrap = stripCallbackWrapper(rawResponse);
        JSONObject baseJson = new JSONObject(withoutWrap);
        return new ClickResponse(baseJson.optJSONObject("response"));
    }

    /**
     * String.replace acts on every occurrence. Example: "vendor.returnedError({"a":1})" loses its
     * prefix and its closing "})" becomes "}", leaving {"a":1}.
     */
    private static String stripCallbackWrapper(String maybeJsonP) {
        return maybeJsonP.replace("vendor.returnedError(","")
                .replace("})", "}");
    }
}
