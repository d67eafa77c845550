package com.optimizely.event;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;
import com.optimizely.storage.EventSender;
import com.optimizely.integration.ExperimentInfo;
import com.optimizely.integration.ExperimentIntegrations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an event tracked by the server for given experiments.
 */
public class ExperimentsEvent {
    private final EventSender sender;
    private final Optimizely optimizely;
    private final String integrationId;
    private final String eventName;

    public ExperimentsEvent(Optimizely optimizely, String integrationId, String eventName) {
        this.optimizely = optimizely;
        this.integrationId = integrationId;
        // A null eventName becomes "", so the "n" field always holds a string.
        this.eventName = eventName != null ? eventName : "";
        // The sender appends its own fields to every payload this event builds.
        this.sender = optimizely.getUserStorage(optimizely.getAppContext());
    }

    /**
     * Creates Json object to be sent to server that notifies about experiment state.
     */
    protected JSONObject buildJsonObject() {
        List<OptimizelyExperiment> activeExperiments = getActiveExperiments();
        JSONObject json = null;

        // With no qualifying experiments the result is null, so getPayload returns null and no
        // empty event is produced.
        if (!activeExperiments.isEmpty()) {
            json = new JSONObject();

            try {
                EventPayload.putExperiments(optimizely, integrationId, eventName, activeExperiments, json);
                sender.appendTo(json);
            } catch (JSONException e) {
                // A JSON failure discards the partly filled object instead of returning it.
                json = null;
            }
        }

        return json;
    }

    /**
     * Generates list of active experiments matching criteria (i.e. have assigned visitor, are running
     * and concur with associated integration).
     */
    private List<OptimizelyExperiment> getActiveExperiments() {
        List<OptimizelyExperiment> result = new ArrayList<OptimizelyExperiment>();

        for (Map.Entry<String, OptimizelyExperiment> entry  : optimizely.getSettingsStore().getExperiments().entrySet()) {
            OptimizelyExperiment experiment = entry.getValue();

            // A null id is skipped so that no "xnull" key is written. Experiments need an active
            // variation and a visit count of at least 1.
            if (experiment == null || experiment.getExperimentId() == null ||
                    experiment.getActiveVariation() == null || experiment.getVisitedCount() <= 0) {
                // Do not include experiments without an active variation or without visits.
                continue;
            }

            // Only experiments enabled for this event's integration id pass.
            if (!optimizely.getSettingsStore().isIntegrationEnabled(integrationId, experiment.getExperimentId())) {
                // Do not include experiments that are not relevant to given integration.
                continue;
            }
            result.add(experiment);
        }

        return result;
    }

    /**
     * Uses the same filter as the payload, so for the same store state this list matches the
     * experiments in the payload.
     */
    public List<ExperimentInfo> getIntegrationExperiments() {
        List<OptimizelyExperiment> activeExps = getActiveExperiments();
        List<ExperimentInfo> expInfos = new ArrayList<ExperimentInfo>(activeExps.size());

        for (OptimizelyExperiment experiment : activeExps) {
            expInfos.add(ExperimentIntegrations.createExperimentInfo(optimizely.getSettingsStore(), experiment));
        }

        return expInfos;
    }

    /**
     * Create JSON object and convert to string.
     */
    public String getPayload() {
        JSONObject json = buildJsonObject();
        return json != null ? json.toString() : null;
    }
}
