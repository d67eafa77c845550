package com.elnotec.sdk;

import android.os.Binder;

/**
 * Hands the service instance to the connection of a bind from this process.
 */
public final class ServiceBinder extends Binder {
    public final ELNOTECService service;

    public ServiceBinder(ELNOTECService service) {
        this.service = service;
    }
}
