/*
 * Records a session-end event when run; endSession posts it delayed, and startSession removes it
 * if a session begins again before the timeout.
 */
package com.optimizely.async;

import com.optimizely.event.ExperimentsEvent;

/*package*/ class SessionEndRunnable implements Runnable {
    final EventsManager manager;
    final ExperimentsEvent event;

    SessionEndRunnable(EventsManager manager, ExperimentsEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        manager.client.logVerbose("OptimizelyEventsManager", "Session ended event");
        manager.eventStore.addEvent(event.getPayload());
    }
}
