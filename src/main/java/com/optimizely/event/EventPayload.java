/*
 * Fills a caller-owned JSONObject with the fields of an experiment visitor event. Both public
 * methods first call putCommonFields for visitor, project, account, time and source fields. They
 * then add the event name under "n", an id under "g[]", and one "x<experimentId>" key per
 * experiment holding its active variation id. Callers may edit the object afterwards, as
 * TimedExperimentsEvent does with "time".
 */
package com.optimizely.event;

import com.optimizely.JSON.OptimizelyConfig;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.SdkInfo;
import com.optimizely.utils.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class EventPayload {

    /**
     * Creates event payload for the given experiment.
     */
    static void putExperiment(Optimizely optimizely, OptimizelyExperiment experiment, JSONObject json) throws JSONException {

        putCommonFields(optimizely, json);

        json.put("n", "visitor-event");
        json.put("g[]", experiment.getExperimentId());
        String key = "x" + experiment.getExperimentId();
        OptimizelyVariation variation = experiment.getActiveVariation();
        // A missing variation or variation id is written as the string "null", not JSON null, so
        // the key is always present; experiment "12" with variation "34" gives "x12": "34".
        json.put(key, variation != null && variation.getVariationId() != null ?
                variation.getVariationId() : "null");
    }

    /**
     * Creates event payload for multiple experiments targeting experiment-enabled integrations.
     */
    static void putExperiments(Optimizely optimizely, String experimentId, String eventName, List<OptimizelyExperiment> experiments, JSONObject json) throws JSONException {

        putCommonFields(optimizely, json);

        json.put("n", eventName);
        // ExperimentsEvent passes its integration id here, so "g[]" holds that id.
        json.put("g[]", experimentId);

        // Keys repeat only when experiment ids repeat; JSONObject.put then keeps the last
        // variation.
        for (OptimizelyExperiment experiment : experiments) {
            String key = "x" + experiment.getExperimentId();
            OptimizelyVariation variation = experiment.getActiveVariation();
            json.put(key, variation != null && variation.getVariationId() != null ?
                    variation.getVariationId() : "null");
        }
    }

    /**
     * Adds fields that are common to event requests.
     * @param optimizely instance of {@link com.optimizely.Optimizely}
     * @param json JSON object with event data
     * @throws JSONException if a field cannot be written
     */
    private static void putCommonFields(Optimizely optimizely, JSONObject json) throws JSONException {
        // The config can be null; "y" is then written as false.
        OptimizelyConfig config = optimizely.getSettingsStore().getConfig();
        boolean isConfigAvailable = config != null;
        String uuid = optimizely.generateUserId(optimizely.getAppContext());
        json.put("u", "oeu-" + uuid);
        // Without a ppid the "p" key is left out entirely.
        if (optimizely.getPpid(optimizely.getAppContext()) != null) {
            json.put("p", optimizely.getPpid(optimizely.getAppContext()));
        }
        json.put("a", optimizely.getProjectId());
        json.put("d", optimizely.getSettingsStore().getAccountId());
        // Unix, UTC timestamp with second precision
        json.put("time", Long.toString(System.currentTimeMillis() / 1000));
        json.put("y", isConfigAvailable && config.isIpAnonymization());
        String sdkVersion = SdkInfo.getFullVersion();
        // The source tag reads "<platform>:<full SDK version>".
        json.put("src", String.format("%s:%s", AppUtils.getPlatformName(), sdkVersion));
    }
}
