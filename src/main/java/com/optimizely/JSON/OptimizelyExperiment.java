/*
 * Reads one experiment, including its attribute map and its list of variations, from a JSON
 * object. The activeVariation and visitedCount fields are not in the JSON; callers set them later,
 * after construction.
 */
package com.optimizely.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An experiment in the data file: {"id", "description", "status" ("running" or another word),
 * "attributes": {name: value} that a user must have, "variations": [...]}.
 */
public class OptimizelyExperiment {
    private final String experimentId;
    private final String description;
    private final String status;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private final List<OptimizelyVariation> variations = new ArrayList<OptimizelyVariation>();
    private OptimizelyVariation activeVariation;
    private int visitedCount;

    public OptimizelyExperiment(JSONObject json) {
        // Null when "id" is absent, unlike description and status, which fall back to "".
        experimentId = json.optString("id", null);
        description = json.optString("description", "");
        status = json.optString("status", "");
        JSONObject attrs = json.optJSONObject("attributes");
        if (attrs != null) {
            for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every attribute value into a string, so a numeric 3 is stored as
                // "3".
                attributes.put(key, attrs.optString(key));
            }
        }
        JSONArray vars = json.optJSONArray("variations");
        for (int i = 0; vars != null && i < vars.length(); i++) {
            // Keeps the order of the JSON array; a missing "variations" leaves the list empty.
            variations.add(new OptimizelyVariation(vars.optJSONObject(i)));
        }
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getDescription() {
        return description;
    }

    public List<OptimizelyVariation> getVariations() {
        // Returns the live list, so any change a caller makes alters this experiment.
        return variations;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public OptimizelyVariation getActiveVariation() {
        return activeVariation;
    }

    public void setActiveVariation(OptimizelyVariation variation) {
        activeVariation = variation;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int count) {
        visitedCount = count;
    }

    /** Running experiments are active. */
    public boolean isActive() {
        // Exact and case-sensitive, so "Running" or an empty status counts as inactive.
        return "running".equals(status);
    }
}
