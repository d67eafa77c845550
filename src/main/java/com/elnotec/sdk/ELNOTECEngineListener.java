package com.elnotec.sdk;

/**
 * Told when the engine's service is bound and when it is lost.
 */
public interface ELNOTECEngineListener {
    void onELNOTECEngineStarted();

    void onELNOTECEngineStopped();
}
