/*
 * Creates the requested SDK modules off the main thread. Callers chain the setters to choose
 * modules and then execute the task. doInBackground creates each chosen module only where the SDK
 * has none yet, so running it again keeps modules already installed.
 */
package com.optimizely.integration;

import android.os.AsyncTask;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;

/**
 * Loads the modules asked for into the SDK: the view module (goal tracking) and the editor module
 * (preview screens).
 */
public class ModuleLoader extends AsyncTask<Void, Void, Void> {
    private final Optimizely optimizely;
    private boolean loadViewModule;
    private boolean loadEditorModule;
    private boolean loadIntegrations;

    public ModuleLoader(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public ModuleLoader setLoadViewModule(boolean load) {
        loadViewModule = load;
        return this;
    }

    public ModuleLoader setLoadEditorModule(boolean load) {
        loadEditorModule = load;
        return this;
    }

    public ModuleLoader setLoadIntegrations(boolean load) {
        loadIntegrations = load;
        return this;
    }

    /**
     * The flags must be set before execute, since this method reads them on the background thread.
     */
    @Override
    protected Void doInBackground(Void... params) {
        if (loadViewModule && optimizely.getViewModule() == null) {
            optimizely.setViewModule(new OptimizelyViewModule(optimizely));
        }
        if (loadEditorModule && optimizely.getEditorModule() == null) {
            optimizely.setEditorModule(new OptimizelyEditorModule(optimizely));
        }
        return null;
    }
}
