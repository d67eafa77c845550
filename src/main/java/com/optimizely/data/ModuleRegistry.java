/*
 * Holds at most one view module and one editor module. Registering again replaces the earlier
 * module, and each getter returns null until its module is registered.
 */
package com.optimizely.data;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.ViewModule;

/**
 * Holds the modules that the module loader brought in.
 */
public class ModuleRegistry {
    private final Optimizely optimizely;
    private ViewModule viewModule;
    private EditorModule editorModule;

    public ModuleRegistry(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void registerViewModule(ViewModule module) {
        viewModule = module;
    }

    public void registerEditorModule(EditorModule module) {
        editorModule = module;
    }

    public ViewModule getViewModule() {
        return viewModule;
    }

    public EditorModule getEditorModule() {
        return editorModule;
    }
}
