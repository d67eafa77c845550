package com.optimizely.integration;

/**
 * What integrations and the app see of an experiment: ids, names and state.
 */
public class ExperimentInfo {
    public String experimentId;
    public String experimentName;
    public String variationId;
    public String variationName;
    public boolean active;
    /** "optimizelyExperimentDataStateRunning" or "optimizelyExperimentDataStateDisabled". */
    public String dataState;
}
