/*
 * Stand-in for the Swirl beacon SDK's SwirlPing (com.swirl.ping, not served by a registry; a
 * beacon service): a plain stand-in that only keeps whether pinging was started, and logs it. It
 * scans for nothing.
 */
package com.swirl.ping;

import android.app.Application;
import android.util.Log;

public final class SwirlPing {
    private static final String TAG = "SwirlPing";
    private static volatile boolean running;

    private SwirlPing() {
    }

    public static boolean isRunning() {
        return running;
    }

    /** config is the caller's settings object; the stand-in only logs it. */
    public static void start(Application application, Object config, String userId, String label) {
        running = true;
        Log.i(TAG, "start user=" + userId + " label=" + label + " config=" + config);
    }

    public static void stop(Application application) {
        running = false;
        Log.i(TAG, "stop");
    }
}
