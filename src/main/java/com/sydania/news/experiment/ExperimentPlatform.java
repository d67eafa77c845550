/*
 * Backend-neutral lookup of boolean and integer experiment variables by key, each with a
 * caller-supplied default.
 */
package com.sydania.news.experiment;

public abstract class ExperimentPlatform {

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract int getInt(String key, int defaultValue);

}
