/*
 * Builds the payload string for one experiment. EventPayload.putExperiment writes the event
 * fields, then the user-storage sender taken at construction appends its own fields before
 * serialization. A JSONException at either step makes getPayload return null, so callers must
 * handle a missing payload.
 */
package com.optimizely.event;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;
import com.optimizely.storage.EventSender;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleExperimentEvent {

    private final EventSender sender;
    private final Optimizely optimizely;
    private final OptimizelyExperiment experiment;

    public SingleExperimentEvent(Optimizely optimizely, OptimizelyExperiment experiment) {
        this.optimizely = optimizely;
        this.experiment = experiment;
        this.sender = optimizely.getUserStorage(optimizely.getAppContext());
    }

    public String getPayload() {
        JSONObject json = new JSONObject();
        String payload = null;

        try {
            EventPayload.putExperiment(optimizely, experiment, json);
            sender.appendTo(json);
            payload = json.toString();
        } catch (JSONException e) {
            payload = null;
        }

        return payload;
    }
}
