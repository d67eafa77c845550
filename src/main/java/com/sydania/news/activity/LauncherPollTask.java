/*
 * Reschedules itself on the activity's handler every 100 ms, timed from construction, until
 * Optimizely reports STARTED or more than 5000 ms have passed. After that it keeps polling as long
 * as an ad manager exists, the ad is ready and checkSplashDismiss still returns false. Otherwise
 * it calls checkManifest once and clears adShown, which ends the loop.
 */
package com.sydania.news.activity;

import android.os.SystemClock;

class LauncherPollTask implements Runnable {
    final LauncherActivity activity;
    final long startTime;

    LauncherPollTask(LauncherActivity activity) {
        this.activity = activity;
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void run() {
        com.optimizely.RunState runState = com.optimizely.Optimizely.getState();
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - startTime;

        boolean started = runState == com.optimizely.RunState.STARTED;
        boolean timeExpired = elapsedTime > 5000;

        if (timeExpired || started) {
            if ((activity.adManager != null) && activity.adReady && !activity.adManager.checkSplashDismiss(activity.adShown)) {
                activity.handler.postDelayed(this, 100);
            } else {
                activity.checkManifest();
                if (activity.adShown) {
                    activity.adShown = false;
                }
            }
        } else {
            activity.handler.postDelayed(this, 100);
        }
    }
}
