/*
 * Writes the app's version to preferences when an uncaught exception reaches the default handler,
 * then passes the exception on to the handler that was default before install.
 */
package com.optimizely.util;

import com.optimizely.Optimizely;
import com.optimizely.data.PrefsManager;

/**
 * Notes an uncaught crash of the app against its version, then hands the crash on.
 */
public class CrashCheck implements Thread.UncaughtExceptionHandler {
    public static final String PREF = "OptimizelyCrashedVersion";

    private final Optimizely optimizely;
    private Thread.UncaughtExceptionHandler next;

    public CrashCheck(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void install() {
        // install must run before a crash to record it. Keeping the previous default preserves the
        // chain; it may be null, which uncaughtException checks.
        next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        PrefsManager.get(optimizely.getAppContext()).putString(PREF, com.optimizely.utils.AppUtils.getAppVersion(optimizely.getAppContext()));
        if (next != null) {
            next.uncaughtException(thread, error);
        }
    }
}
