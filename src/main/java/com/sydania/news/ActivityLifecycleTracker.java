/*
 * Tracks how many activities are started and not yet stopped, to tell when the app comes back to
 * the foreground. On that change from none to one, it logs a resume launch and may show a splash
 * ad built from the manifest's ad settings.
 */
package com.sydania.news;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sydania.news.ads.AdManager;
import com.sydania.news.activity.LauncherActivity;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.ManifestParser;
import com.google.android.gms.ads.AdActivity;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Zero means no activity of the app is currently started.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A return to the foreground that lands on LauncherActivity logs nothing and shows no
        // splash, though the count still rises.
        if (startedCount == 0 && !(activity instanceof LauncherActivity)) {
            // the app was brought to the foreground
            Analytics.logAppLaunch("resume");
            ManifestParser manifest = ((App) activity.getApplication()).getManifest();
            ManifestConfig config = manifest.getAdBehavior();
            // No splash is shown when the activity coming to the front is the ad screen itself.
            if (manifest.getAdBehavior() != null && activity instanceof AdActivity == false) {
                AdManager adManager = AdManager.getInstance(activity, config);

                if (adManager.shouldShowSplash(false)) {
                    adManager.showSplash(activity, false);
                }
            }
        }
        // Incremented after the check, so the check sees the count from before this activity
        // started.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When activity A opens activity B, B starts before A stops, so the count goes 1, 2, 1 and
        // never reaches zero, and no resume is logged.
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
