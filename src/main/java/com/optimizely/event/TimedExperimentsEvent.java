/*
 * Reuses the ExperimentsEvent payload but replaces the current-time "time" field with the launch
 * time given at construction and adds the campaign revision as "v", both as decimal strings. The
 * launch time is written as given, without the parent's division by 1000.
 */
package com.optimizely.event;

import com.optimizely.Optimizely;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedExperimentsEvent extends ExperimentsEvent {

    private final long version;
    private final long time;

    public TimedExperimentsEvent(Optimizely optimizely, String integrationId, String eventName,
                                 long launchTime, long campaignRevision) {
        super(optimizely, integrationId, eventName);
        time = launchTime;
        version = campaignRevision;
    }

    @Override
    protected JSONObject buildJsonObject() {
        JSONObject json = super.buildJsonObject();

        // A null parent result, from no active experiments or a JSON error, is passed through
        // unchanged.
        if (json != null) {
            try  {
                json.remove("time");
                json.put("time", Long.toString(time));
                // add campaign revision
                json.put("v", Long.toString(version));
            } catch (JSONException ignored) {
            }
        }

        return json;
    }
}
