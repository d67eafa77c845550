/*
 * Reads one variation from a JSON object. Its variables keep the types that org.json parsed, such
 * as Number, Boolean, String or nested JSON.
 */
package com.optimizely.JSON;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A variation of an experiment in the data file: {"id", "description", "variables": {key: value}}.
 */
public class OptimizelyVariation {
    private final String variationId;
    private final String description;
    private final Map<String, Object> variables = new HashMap<String, Object>();

    public OptimizelyVariation(JSONObject json) {
        // Null when "id" is absent; description falls back to "".
        variationId = json.optString("id", null);
        description = json.optString("description", "");
        JSONObject vars = json.optJSONObject("variables");
        if (vars != null) {
            for (Iterator<String> keys = vars.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt stores the raw value without conversion, so callers must check each
                // variable's type.
                variables.put(key, vars.opt(key));
            }
        }
    }

    public String getVariationId() {
        return variationId;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
