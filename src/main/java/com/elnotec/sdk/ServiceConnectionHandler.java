/*
 * Links the bound service to the engine's static state. On connect it publishes the service into
 * both static fields, tells the listener the engine started, and applies any notification activity
 * parked while the engine was down. On disconnect it clears only ELNOTECEngine.engineService and
 * tells the listener the engine stopped.
 */
package com.elnotec.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnotec.system.logging.Logger;

final class ServiceConnectionHandler implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Both references point at the same service, so engine calls and
        // ELNOTECService.getInstance() agree. The listener must already be set at this point.
        ELNOTECEngine.engineService = ELNOTECService.instance = ((ServiceBinder) binder).service;
        Logger.info("ELNOTEC Service Connected");
        Logger.info("ELNOTEC Service Connection, calling ELNOTECEngineListener.onELNOTECEngineStarted()");
        ELNOTECEngine.listener.onELNOTECEngineStarted();

        // An activity registered before the engine ran was parked in notificationActivity; it is
        // applied now and cleared so it is not applied twice.
        if (ELNOTECEngine.notificationActivity != null) {
        	ELNOTECService.registerActivity(ELNOTECEngine.notificationActivity);
            ELNOTECEngine.notificationActivity = null;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // ELNOTECService.instance is left as is, so getInstance() can still return the old service
        // after this.
        ELNOTECEngine.engineService = null;
        Logger.info("ELNOTEC Service Disconnected");
        ELNOTECEngine.listener.onELNOTECEngineStopped();
    }
}
