package com.optimizely.util;

import com.optimizely.Optimizely;

/**
 * Install tracking. The vendor's endpoint for it is not known, so it only logs.
 */
public final class InstallTracker {
    private InstallTracker() {
    }

    public static void track(String projectId, String version, Optimizely optimizely) {
        optimizely.logVerbose("OptimizelyInstall", "Install of project %s with SDK %s", projectId, version);
    }
}
