/*
 * Fans the SDK's lifecycle and goal events out to the registered integrations, in the order they
 * were added, and turns experiments into the ExperimentInfo snapshots those callbacks receive.
 * Each notify method walks the shared list and calls the matching callback on each integration,
 * while toExperimentInfo builds a snapshot from an experiment and its active variation.
 */
package com.optimizely.integration;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.data.ExperimentManager;
import com.optimizely.data.SettingsStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered integrations, told of the SDK's events.
 */
public class ExperimentIntegrations {
    private final Optimizely optimizely;
    /**
     * Copy-on-write, so an integration can be added from another thread, or from inside a
     * callback, while a loop runs; each loop goes over the list as it stood when the loop began.
     */
    private final List<Integration> integrations = new CopyOnWriteArrayList<Integration>();

    public ExperimentIntegrations(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void addIntegration(Integration integration) {
        // A null is ignored, so the loops never meet a null entry; the same integration added
        // twice is called twice.
        if (integration != null) {
            integrations.add(integration);
        }
    }

    public void onStarted() {
        for (Integration integration : integrations) {
            integration.onStarted();
        }
    }

    public void onStartFailed(String message) {
        for (Integration integration : integrations) {
            integration.onStartFailed(message);
        }
    }

    public void notifyEvent(String description, List<ExperimentInfo> experiments) {
        for (Integration integration : integrations) {
            integration.onGoalTriggered(description, experiments);
        }
    }

    public void onExperimentVisited(ExperimentInfo experiment) {
        for (Integration integration : integrations) {
            integration.onExperimentVisited(experiment);
        }
    }

    public void onExperimentsReloaded() {
        for (Integration integration : integrations) {
            integration.onExperimentsReloaded();
        }
    }

    public void onDataFileLoaded() {
        for (Integration integration : integrations) {
            integration.onDataFileLoaded();
        }
    }

    public static ExperimentInfo toExperimentInfo(ExperimentManager manager, OptimizelyExperiment experiment) {
        ExperimentInfo info = new ExperimentInfo();
        info.experimentId = experiment.getExperimentId();
        info.experimentName = experiment.getDescription();
        // With no active variation, the variation id and name stay null.
        OptimizelyVariation variation = experiment.getActiveVariation();
        if (variation != null) {
            info.variationId = variation.getVariationId();
            info.variationName = variation.getDescription();
        }
        info.active = experiment.isActive();
        // Running needs both an active experiment and a chosen variation; for example, an active
        // experiment with no variation gets Disabled while active stays true.
        info.dataState = experiment.isActive() && variation != null
                ? "optimizelyExperimentDataStateRunning" : "optimizelyExperimentDataStateDisabled";
        return info;
    }

    public static ExperimentInfo createExperimentInfo(SettingsStore store, OptimizelyExperiment experiment) {
        return toExperimentInfo(null, experiment);
    }
}
