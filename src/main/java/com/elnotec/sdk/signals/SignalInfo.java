package com.elnotec.sdk.signals;

public final class SignalInfo {
    /** Upper case, as action signal ids are stored. */
    public String signalId;
}
