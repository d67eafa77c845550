/*
 * Receives broadcast location events from the Elnotec engine and forwards named entry and exit
 * signals to ElnotecEventHandler as attribution events. ElnotecHandler registers an instance once
 * the engine has started, and it supplies the mapping from signal origin to MonitoredType. Any
 * failure while reading the intent is logged and swallowed.
 */
package com.garrotor.advert.elnotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnotec.sdk.actions.ActionTriggerEvent;
import com.elnotec.sdk.messages.ROXEventInfo;
import com.elnotec.sdk.messages.ELNOTECSignal;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.ElnotecEventHandler;

class ElnotecEventReceiver extends BroadcastReceiver {

    /**
     * The owning handler, used here only for toMonitoredType when an event is reported.
     */
    final ElnotecHandler handler;

    ElnotecEventReceiver(ElnotecHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The payload arrives as a Serializable extra. A missing extra gives null, and the
            // next call then throws; the catch below logs that instead of letting the receiver
            // crash.
            ROXEventInfo eventInfo = (ROXEventInfo) intent.getSerializableExtra("rox_event_data");
            ELNOTECSignal signal = eventInfo.getELNOTECSignal();
            ActionTriggerEvent triggerEvent = eventInfo.getELNOTECAction().getTriggerEvent();
            // Signals with a null or empty name are logged but not reported, for both entry and
            // exit.
            boolean hasName = !TextUtils.isEmpty(signal.getName());

            // Trigger events other than ENTRY and EXIT match neither branch and are silently
            // ignored.
            if (triggerEvent == ActionTriggerEvent.ENTRY) {
                AdSdkLogger.logDebug("ElnotecHandler - enter, name: " + signal.getName() + ", type: " + signal.getType());

                if (hasName) {
                    ElnotecEventHandler.reportEnterEvent(context, signal.getId(), signal.getName(), eventInfo.getEventLocation(), handler.toMonitoredType(signal.getType()));
                }
                else {
                    AdSdkLogger.logDebug("ElnotecHandler - event not reported, signal name is empty!");
                }
            }
            else if (triggerEvent == ActionTriggerEvent.EXIT) {
                AdSdkLogger.logDebug("ElnotecHandler - exit, name: " + signal.getName() + ", type: " + signal.getType());

                if (hasName) {
                    ElnotecEventHandler.reportExitEvent(context, signal.getId(), signal.getName(), eventInfo.getEventLocation(), handler.toMonitoredType(signal.getType()));
                }
                else {
                    AdSdkLogger.logDebug("ElnotecHandler - event not reported, signal name is empty!");
                }
            }
        }
        catch (Exception e) {
            AdSdkLogger.logError("Elnotec Receiver: " + e.getMessage());
        }
    }
}
