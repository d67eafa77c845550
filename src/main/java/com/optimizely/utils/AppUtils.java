package com.optimizely.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.optimizely.Optimizely;
import com.optimizely.data.PrefsManager;
import com.optimizely.util.CrashCheck;

/**
 * Facts about the host app and device that the SDK checks.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Whether the device runs an automated test harness. */
    public static boolean isTestEnvironment(Context context) {
        return ActivityManager.isRunningInTestHarness();
    }

    /** Refreshes after goals wait while the device has no network. */
    public static boolean isRefreshSuppressed(Context context) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }

    /** An element id as the editor shows it. */
    public static String formatViewId(String id) {
        return id;
    }

    /** The display's area in pixels, which the editor's screenshots cover. */
    public static Rect getDisplayFrame(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** Scales pixels to the density-independent units the editor shows. */
    public static float getUserScale(Context context) {
        return 1f / context.getResources().getDisplayMetrics().density;
    }

    public static String getPlatformName() {
        return "android";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Watches for crashes from now on and tells whether this version of the app crashed before.
     */
    public static boolean hasCrashed(Optimizely optimizely, CrashCheck check) {
        check.install();
        String crashed = PrefsManager.get(optimizely.getAppContext()).getString(CrashCheck.PREF, null);
        return crashed != null && crashed.equals(getAppVersion(optimizely.getAppContext()));
    }
}
