package com.optimizely.integration;

import android.content.Intent;

import com.optimizely.Optimizely;
import com.optimizely.PreviewExpsActivity;
import com.optimizely.RunMode;
import com.optimizely.data.PrefsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Preview: the variation chosen per experiment (experiment id to variation id), kept in the
 * preferences; while any is set the SDK runs in PREVIEW mode.
 */
public class PreviewManager {
    static final String PREF = "OptimizelyPreviewSettings";

    private final Optimizely optimizely;
    private final Map<String, String> settings = new HashMap<String, String>();

    public PreviewManager(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** Takes up the stored choices when the SDK has started. */
    public void start() {
        String stored = PrefsManager.get(optimizely.getAppContext()).getString(PREF, null);
        if (stored != null) {
            try {
                JSONObject json = new JSONObject(stored);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    settings.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                optimizely.logConditional(true, "OptimizelyPreview", "Bad preview settings %s", stored);
            }
        }
        optimizely.setMode(settings.isEmpty() ? RunMode.NORMAL : RunMode.PREVIEW);
    }

    /** Applies the choices to the experiments. */
    public void refresh() {
        if (optimizely.getExperimentManager() != null) {
            optimizely.getExperimentManager().reload();
        }
    }

    /** Opens the experiment list. */
    public void show() {
        Intent intent = new Intent(optimizely.getAppContext(), PreviewExpsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        optimizely.getAppContext().startActivity(intent);
    }

    public Map<String, String> getPreviewSettings() {
        return new HashMap<String, String>(settings);
    }

    public void setPreviewSettings(Map<String, String> previewSettings) {
        settings.clear();
        settings.putAll(previewSettings);
        PrefsManager.get(optimizely.getAppContext()).putString(PREF, new JSONObject(settings).toString());
        optimizely.setMode(settings.isEmpty() ? RunMode.NORMAL : RunMode.PREVIEW);
    }

    public void clearPreviewSettings() {
        settings.clear();
        PrefsManager.get(optimizely.getAppContext()).remove(PREF);
    }

    /** Leaves preview: the choices are dropped and the experiments picked as usual. */
    public void exitPreview() {
        clearPreviewSettings();
        optimizely.setMode(RunMode.NORMAL);
        refresh();
    }
}
