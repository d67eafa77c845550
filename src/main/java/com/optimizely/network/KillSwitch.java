package com.optimizely.network;

import com.optimizely.Optimizely;

/**
 * The vendor's start check. Its endpoint is not known, so nothing refuses the start.
 */
public final class KillSwitch {
    private KillSwitch() {
    }

    public static boolean isStartAllowed(Optimizely optimizely) {
        return true;
    }
}
