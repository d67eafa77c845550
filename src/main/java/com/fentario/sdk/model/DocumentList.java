/*
 * Parses the doc array into WidgetRecommendation objects. Before building each one, it copies the
 * response-level paid-redirect flag into that document's JSON so the recommendation can read it.
 */
package com.fentario.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.e.a.widget.WidgetRecommendation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentList extends JsonModel implements Serializable {
    private ArrayList<Recommendation> recommendations;
    private boolean paidRedirectUrlEnabled;

    public ArrayList<Recommendation> getRecommendations() {
        return recommendations;
    }

    public DocumentList(JSONObject json) {
        super(json);

        if (json != null) {

            try {
                // The list is created before the array is read, so a missing doc array leaves it
                // empty; only null JSON leaves it null.
                recommendations = new ArrayList<Recommendation>();

                paidRedirectUrlEnabled = json.optBoolean("sdkShouldReturnPaidRedirectUrl");

                JSONArray docArray = json.getJSONArray("doc");
                for (int i = 0; i < docArray.length(); i++) {
                    JSONObject docJson = (JSONObject) docArray.get(i);
                    // This changes the caller's JSON; with the flag true and two docs, both
                    // objects gain the key set to true.
                    docJson.put("sdkShouldReturnPaidRedirectUrl", paidRedirectUrlEnabled);

                    recommendations.add(new WidgetRecommendation(docJson));

                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
