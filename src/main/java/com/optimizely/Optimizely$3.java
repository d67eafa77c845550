/*
 * Repeating task that, in NORMAL run mode, starts a data file download with no callback and, while
 * a session is active, reschedules itself on timeoutHandler every sessionTimeout milliseconds.
 */
package com.optimizely;

import com.optimizely.network.DownloadCallback;

class Optimizely$3 implements Runnable {
    final Optimizely optimizely;

    Optimizely$3(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public void run() {
        if (Optimizely.getMode() == RunMode.NORMAL) {
            this.optimizely.logConditional(false, "Optimizely Network Timer", "Downloading data file from CDN", new Object[0]);

            this.optimizely.getExperimentManager().downloadDataFile((DownloadCallback) null, false);

            if (Optimizely.isSessionActive()) {
                // Clearing all pending callbacks first keeps a single copy of this task queued, so
                // repeated runs don't stack timers.
                this.optimizely.timeoutHandler.removeCallbacksAndMessages(null);

                this.optimizely.timeoutHandler.postDelayed(this, this.optimizely.sessionTimeout);
            }
        }
    }
}
