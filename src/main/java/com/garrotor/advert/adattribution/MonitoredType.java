package com.garrotor.advert.adattribution;

/**
 * What an attribution event refers to; the name is stored in the events table's monitored column.
 */
public enum MonitoredType {
    REGION, BEACON, PLACE, WIFI, UNKNOWN
}
