package com.optimizely.editor;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

/**
 * Gives the rest of the SDK the editor module once it is loaded.
 */
public class EditorBridge {
    private final Optimizely optimizely;
    private EditorModule editorModule;

    public EditorBridge(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void setEditorModule(EditorModule editorModule) {
        this.editorModule = editorModule;
    }

    public EditorModule getEditorModule() {
        return editorModule;
    }
}
