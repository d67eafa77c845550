/*
 * Runnable bound to an Optimizely instance that flushes pending events and errors. Only in NORMAL
 * run mode does it also persist through the data manager, and it calls Optimizely.flush() when no
 * session is active but the feature is enabled; each collaborator that is null is skipped.
 */
package com.optimizely;

class Optimizely$1 implements Runnable {
    final Optimizely optimizely;

    Optimizely$1(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public void run() {
        if (this.optimizely.eventTracker != null) {
            this.optimizely.eventTracker.flushEvents();
        }
        if (this.optimizely.errorReporter != null) {
            this.optimizely.errorReporter.flushErrors();
        }
        if (Optimizely.getMode() == RunMode.NORMAL) {
            if (this.optimizely.dataManager != null) {
                this.optimizely.dataManager.persist();
            }

            if ((!this.optimizely.sessionActive) && (this.optimizely.featureEnabled))
                Optimizely.flush();
        }
    }
}
