package com.optimizely.data;

import android.os.Handler;
import android.os.Looper;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.ViewModule;
import com.optimizely.async.AsyncOnComplete;
import com.optimizely.async.AsyncResult;
import com.optimizely.async.EventType;
import com.optimizely.async.LongCallback;
import com.optimizely.event.ExperimentsEvent;
import com.optimizely.integration.ExperimentIntegrations;
import com.optimizely.integration.OptimizelyPlugin;
import com.optimizely.network.DownloadCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the data file, picks each running experiment's variation for this user (a preview
 * choice first, else by the user id's hash, if the user has the experiment's attributes), answers
 * live variables from the chosen variations and records the events that follow from them.
 */
public class ExperimentManager implements OptimizelyPlugin {
    /**
     * Setting (system property) with the base URL of the server that holds the data file, at
     * {base}/optimizely/{projectId}.json. The vendor's URL is not known, so without it the
     * download fails.
     */
    public static final String SERVER = "news.server.optimizely";

    private final Optimizely optimizely;
    private final ModuleRegistry registry;
    private final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ViewModule viewModule;
    private volatile boolean downloading;
    private volatile DownloadCallback<String> downloadCallback;

    public ExperimentManager(Optimizely optimizely, ModuleRegistry registry) {
        this.optimizely = optimizely;
        this.registry = registry;
    }

    public Map<String, OptimizelyExperiment> getExperiments() {
        return optimizely.getSettingsStore().getExperiments();
    }

    public Map<String, OptimizelyExperiment> getExperimentMap() {
        return getExperiments();
    }

    public List<OptimizelyGoal> getGoals() {
        return optimizely.getSettingsStore().getGoals();
    }

    public boolean hasRunningExperiments() {
        for (OptimizelyExperiment exp : getExperiments().values()) {
            if (exp.isActive()) {
                return true;
            }
        }
        return false;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setViewModule(ViewModule viewModule) {
        this.viewModule = viewModule;
    }

    public boolean shouldResetUserId() {
        return optimizely.getSettingsStore().getConfig() != null
                && optimizely.getSettingsStore().getConfig().isResetUserId();
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setDownloadCallback(DownloadCallback callback, boolean force) {
        downloadCallback = callback;
    }

    /**
     * Downloads the data file (or takes the cached one unless forced) and hands the outcome to
     * the result: success and a Boolean value of it.
     */
    public void downloadDataFile(final AsyncResult result, boolean force) {
        downloadDataFile(new DownloadCallback<String>() {
            @Override
            public void onSuccess(String dataFile) {
                result.setResult(true, Boolean.TRUE);
            }

            @Override
            public void onFailure(int errorCode) {
                result.setResult(false, Boolean.FALSE);
            }
        }, force);
    }

    public void downloadDataFile(DownloadCallback<String> callback, boolean force) {
        setDownloadCallback(callback, force);
        if (downloading) {
            return;
        }
        downloading = true;
        String base = System.getProperty(SERVER);
        String url = base == null ? null : base + "/optimizely/" + optimizely.getProjectId() + ".json";
        optimizely.getCacheManager().loadDataFile(url, force, new DownloadCallback<String>() {
            @Override
            public void onSuccess(String dataFile) {
                boolean loaded = optimizely.getSettingsStore().load(dataFile);
                if (loaded) {
                    reload();
                }
                DownloadCallback<String> callback = downloadCallback;
                if (callback != null) {
                    if (loaded) {
                        callback.onSuccess(dataFile);
                    } else {
                        callback.onFailure(3737);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                DownloadCallback<String> callback = downloadCallback;
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }
        });
    }

    /**
     * Runs the completion on the main thread once the download result is in.
     */
    public void onDataFileDownloaded(final AsyncResult result, final AsyncOnComplete onComplete, boolean force) {
        result.addCallback(new LongCallback<Object>() {
            @Override
            public void onResult(boolean success, final Object value) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onComplete.onComplete(value, null);
                    }
                });
            }
        });
    }

    /**
     * Picks the variation of each running experiment again, from the preview settings or the
     * user id.
     */
    public void reload() {
        Map<String, String> preview = optimizely.getPreviewManager().getPreviewSettings();
        String userId = optimizely.resolveUserId(optimizely.getAppContext());
        for (OptimizelyExperiment exp : getExperiments().values()) {
            exp.setActiveVariation(pickVariation(exp, preview.get(exp.getExperimentId()), userId));
        }
        optimizely.getIntegrationRegistry().onExperimentsReloaded();
    }

    private OptimizelyVariation pickVariation(OptimizelyExperiment exp, String previewId, String userId) {
        List<OptimizelyVariation> variations = exp.getVariations();
        if (!exp.isActive() || variations.isEmpty()) {
            return null;
        }
        if (previewId != null) {
            for (OptimizelyVariation variation : variations) {
                if (previewId.equals(variation.getVariationId())) {
                    return variation;
                }
            }
        }
        for (Map.Entry<String, String> wanted : exp.getAttributes().entrySet()) {
            if (!wanted.getValue().equals(attributes.get(wanted.getKey()))) {
                return null;
            }
        }
        int bucket = ((userId + exp.getExperimentId()).hashCode() & 0x7fffffff) % variations.size();
        return variations.get(bucket);
    }

    /**
     * A live variable: the value of the first running experiment whose chosen variation sets the
     * key with the asked type. The first read of an experiment records its visit.
     */
    @Override
    public Object getValue(Class type, String key, Object fallback) {
        for (OptimizelyExperiment exp : getExperiments().values()) {
            OptimizelyVariation variation = exp.getActiveVariation();
            Object value = variation == null ? null : variation.getVariables().get(key);
            if (value != null && type.isInstance(value)) {
                visit(exp);
                return value;
            }
        }
        return fallback;
    }

    private void visit(OptimizelyExperiment exp) {
        synchronized (exp) {
            exp.setVisitedCount(exp.getVisitedCount() + 1);
            if (exp.getVisitedCount() > 1 || optimizely.getDataManager() == null) {
                return;
            }
        }
        optimizely.getIntegrationRegistry().onExperimentVisited(
                ExperimentIntegrations.toExperimentInfo(this, exp));
        dispatchWhenStored(optimizely.getDataManager().trackExperiment(exp));
    }

    /**
     * Records a custom event goal named by the app, for the experiments the goal names.
     */
    public void trackEvent(String eventName, String eventValue) {
        for (OptimizelyGoal goal : getGoals()) {
            if (EventType.CUSTOM_EVENT.toString().equals(goal.getType()) && goal.getId() != null
                    && goal.getElementIds().size() > 0 && goal.getElementIds().get(0).equals(eventName)) {
                ExperimentsEvent event = new ExperimentsEvent(optimizely, goal.getId().toString(), eventName);
                optimizely.logMessage("OptimizelyEventsManager", "Custom event conversion with description: %1$s", goal.getEvent());
                optimizely.getIntegrationRegistry().notifyEvent(
                        String.format("Custom Event: %s", eventName), event.getIntegrationExperiments());
                dispatchWhenStored(optimizely.getNetworkClient().addEvent(event.getPayload()));
            }
        }
    }

    private void dispatchWhenStored(AsyncResult<Long> stored) {
        stored.addCallback(new LongCallback<Long>() {
            @Override
            public void onResult(boolean success, Long rowId) {
                if (success) {
                    // Sends now; the delayed refresh takes what a send under way left behind.
                    Optimizely.refresh();
                    optimizely.scheduleRefresh();
                }
            }
        });
    }

    public void endSession() {
        if (optimizely.getDataManager() != null) {
            optimizely.getDataManager().endSession();
        }
    }
}
