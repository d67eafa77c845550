/*
 * Handles each intent on the IntentService worker thread, one at a time. The intent is parsed into
 * a GeofencingEvent and filtered down to enter and exit transitions. The request ids of the
 * triggering geofences then go with the triggering location to
 * SupportServiceUtils.postGeofenceEvents as one batch.
 */
package com.garrotor.advert.adattribution;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.garrotor.advert.internal.Logger;

import java.util.List;

/**
 * Receives the geofence transitions that GeofenceRequester registered and stores them as ENTER or
 * EXIT events of the regions whose ids the geofences carry.
 */
public class GeofenceTransitionService extends IntentService {

    public GeofenceTransitionService() {
        super("GeofenceTransitionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An intent that carries no geofencing event, or one with an error, is logged and dropped.
        if (event == null || event.hasError()) {
            Logger.logDebug("GeofenceTransitionService - error: " + (event != null ? event.getErrorCode() : "no event"));
            return;
        }
        int transition = event.getGeofenceTransition();
        GeofenceEvent.EventType type;
        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            type = GeofenceEvent.EventType.ENTER;
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            type = GeofenceEvent.EventType.EXIT;
        } else {
            // Any other transition type, such as dwell, produces no event.
            return;
        }
        List<Geofence> geofences = event.getTriggeringGeofences();
        String[] ids = new String[geofences.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = geofences.get(i).getRequestId();
        }
        // Every geofence that fired in this transition is stored with the same type and location,
        // as REGION events.
        SupportServiceUtils.postGeofenceEvents(this, type, MonitoredType.REGION, ids, event.getTriggeringLocation());
    }
}
