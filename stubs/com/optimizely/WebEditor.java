/*
 * Stand-in for the experiments vendor's web editor, a host program that pairs with the app and
 * commands it (not rebuilt). Once the SDK has started, pairing connects it to the SDK's editor
 * module and does what a paired editor does: Optimizely.setMode(EDIT) and a restart. It keeps each
 * message the editor module sends (one JSON object a line) and shows nothing.
 */
package com.optimizely;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.optimizely.integration.ExperimentInfo;
import com.optimizely.integration.Integration;

import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebEditor extends Writer implements Integration {
    private final StringBuilder pending = new StringBuilder();
    /** What the editor module sent, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<JsonObject>();

    /** Pairs with the SDK as soon as it has started. */
    public static WebEditor pairWhenStarted() {
        WebEditor editor = new WebEditor();
        Optimizely.registerIntegration(editor);
        return editor;
    }

    /** The last message with this action, or null. */
    public JsonObject last(String action) {
        JsonObject found = null;
        for (JsonObject message : received) {
            if (message.has("action") && action.equals(message.get("action").getAsString())) {
                found = message;
            }
        }
        return found;
    }

    @Override
    public void onStarted() {
        // after the start has finished, which sets the run mode from the preview settings
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Optimizely optimizely = Optimizely.getInstance();
                ((OptimizelyEditorModule) optimizely.getEditorModule()).setSocket(WebEditor.this);
                optimizely.setMode(RunMode.EDIT);
                optimizely.setState(RunState.RESTARTING);
                optimizely.initialize(optimizely.getApiToken(), optimizely.getApplication(), false);
            }
        });
    }

    @Override
    public synchronized void write(char[] buffer, int offset, int length) {
        pending.append(buffer, offset, length);
    }

    @Override
    public synchronized void flush() {
        for (int end; (end = pending.indexOf("\n")) >= 0; pending.delete(0, end + 1)) {
            received.add(new JsonParser().parse(pending.substring(0, end)).getAsJsonObject());
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void onGoalTriggered(String description, List<ExperimentInfo> experiments) {
    }

    @Override
    public void onExperimentVisited(ExperimentInfo experiment) {
    }

    @Override
    public void onDataFileLoaded() {
    }

    @Override
    public void onExperimentsReloaded() {
    }

    @Override
    public void onStartFailed(String message) {
    }
}
