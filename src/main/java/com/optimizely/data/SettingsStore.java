/*
 * Parses a data file's JSON into a config, an ordered map of experiments keyed by id and a list of
 * goals, and replaces the stored ones only when the whole file parses. Readers take the current
 * references without locking, and a reload swaps in new collections instead of changing the old
 * ones.
 */
package com.optimizely.data;

import com.optimizely.JSON.OptimizelyConfig;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.Optimizely;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's settings as the last data file gave them: config, experiments by id and goals.
 */
public class SettingsStore {
    private final Optimizely optimizely;
    private volatile OptimizelyConfig config;
    /**
     * Empty until a data file loads, so callers can iterate without a null check.
     */
    private volatile Map<String, OptimizelyExperiment> experiments = Collections.emptyMap();
    private volatile List<OptimizelyGoal> goals = Collections.emptyList();

    public SettingsStore(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Reads a data file; a file that does not parse leaves the settings as they were.
     */
    public boolean load(String dataFile) {
        try {
            JSONObject json = new JSONObject(dataFile);
            // Iteration follows file order, so callers that take the first match see it in file
            // order; a repeated id keeps its first position but holds the later experiment.
            Map<String, OptimizelyExperiment> exps = new LinkedHashMap<String, OptimizelyExperiment>();
            JSONArray array = json.optJSONArray("experiments");
            // A missing or non-array experiments key gives no experiments rather than failing.
            for (int i = 0; array != null && i < array.length(); i++) {
                OptimizelyExperiment exp = new OptimizelyExperiment(array.getJSONObject(i));
                exps.put(exp.getExperimentId(), exp);
            }
            List<OptimizelyGoal> goalList = new ArrayList<OptimizelyGoal>();
            array = json.optJSONArray("goals");
            for (int i = 0; array != null && i < array.length(); i++) {
                goalList.add(new OptimizelyGoal(array.getJSONObject(i)));
            }
            // Assigned only after every element has parsed, so a JSONException midway leaves the
            // config, experiments and goals as they were.
            config = new OptimizelyConfig(json);
            experiments = exps;
            goals = goalList;
            return true;
        } catch (JSONException e) {
            optimizely.logConditional(true, "OptimizelySettings", "Invalid data file: %s", e.getMessage());
            return false;
        }
    }

    public OptimizelyConfig getConfig() {
        return config;
    }

    public String getAccountId() {
        return config == null ? "" : config.getAccountId();
    }

    public Map<String, OptimizelyExperiment> getExperiments() {
        return experiments;
    }

    public List<OptimizelyGoal> getGoals() {
        return goals;
    }

    /**
     * Whether a goal counts for an experiment: the goal names the experiment.
     */
    public boolean isIntegrationEnabled(String goalId, String experimentId) {
        for (OptimizelyGoal goal : goals) {
            // The first goal with that id decides: for goal 5 naming experiments 1 and 2,
            // experiment 2 gives true and 3 gives false, and an unknown goal gives false.
            if (goal.getId() != null && goal.getId().toString().equals(goalId)) {
                return goal.getExperimentIds().contains(experimentId);
            }
        }
        return false;
    }
}
