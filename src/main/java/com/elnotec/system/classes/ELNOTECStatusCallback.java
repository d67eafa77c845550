package com.elnotec.system.classes;

/**
 * Receives the outcome of an alias request.
 */
public interface ELNOTECStatusCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
