package com.optimizely;

import okhttp3.OkHttpClient;

/**
 * A module that watches the app's views.
 */
public interface ViewModule {
    void setEditorModule(EditorModule editorModule);

    void initialize(OkHttpClient client);

    void stopViewModule();
}
