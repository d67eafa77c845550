/*
 * Keeps one lazily created experiment platform, with the backend picked by the fixed platform
 * constant; both methods lock the class, so concurrent first calls build only one instance.
 */
package com.sydania.news.experiment;

import android.content.Context;

import com.sydania.news.App;

public class Experiments {

    private static final PlatformType platform = PlatformType.OPTIMIZELY;
    private static ExperimentPlatform instance = null;

    public static synchronized void initialize(Context context, ExperimentListener listener) {
        if (instance == null) {
            switch (platform) {
                case OPTIMIZELY:
                    instance = OptimizelyPlatform.create(context, listener);
                    break;
                default:
                    throw new IllegalStateException("An unknown experimentation platform has been set.");
            }
        } else if (listener != null) {
            // Later callers get onSuccess at once, even while the first startup is still running;
            // the first caller's listener is notified by the startup task instead.
            listener.onSuccess();
        }
    }

    public static synchronized ExperimentPlatform getInstance() {
        if (instance == null) {
            initialize(App.getAppContext(), null);
        }
        return instance;
    }
}
