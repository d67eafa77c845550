package com.belronor.android.framework.utils;

/**
 * The kind of the active network connection.
 */
public enum ConnectionType {
    WIFI,
    MOBILE,
    NONE
}
