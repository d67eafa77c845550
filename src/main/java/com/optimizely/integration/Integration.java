package com.optimizely.integration;

import java.util.List;

/**
 * Callbacks on the SDK's life: start, failure, goals, visits and reloads of the experiments.
 */
public interface Integration {
    void onGoalTriggered(String description, List<ExperimentInfo> experiments);

    void onExperimentVisited(ExperimentInfo experiment);

    void onStarted();

    void onDataFileLoaded();

    void onExperimentsReloaded();

    void onStartFailed(String message);
}
