/*
 * Units in which a duration is given: milliseconds or seconds.
 */
package com.optimizely.async;

public enum DurationUnit {
    MILLISECONDS,
    SECONDS
}
