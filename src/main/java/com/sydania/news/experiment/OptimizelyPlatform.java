/*
 * Experiment platform backed by Optimizely. create caches one instance, so the constructor, and
 * with it the startup task, runs once per process; the variable getters delegate to Optimizely
 * with the caller's default.
 */
package com.sydania.news.experiment;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.optimizely.Optimizely;

final class OptimizelyPlatform extends ExperimentPlatform {

    private static OptimizelyPlatform instance = null;

    public static synchronized OptimizelyPlatform create(Context context, @Nullable ExperimentListener listener) {
        if (instance == null) {
            instance = new OptimizelyPlatform(context, listener);
        }
        return instance;
    }

    private OptimizelyPlatform(Context context, @Nullable ExperimentListener listener) {
        // Cast to Application because OptimizelyInitTask needs one.
        Application app = (Application) context.getApplicationContext();

        new OptimizelyInitTask(app, listener).execute();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return Optimizely.getBoolean(key, Boolean.valueOf(defaultValue)).get();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return Optimizely.getInteger(key, defaultValue).get();
    }
}
