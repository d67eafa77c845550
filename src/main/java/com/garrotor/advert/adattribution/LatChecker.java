/*
 * check() reads the id and tracking state on the thread pool, stores the result, then hands the
 * same LatInfo to the listener on the main thread. readLatInfo reads back what storeLatInfo wrote,
 * using the same private preferences file and the same three keys. A stored "source" therefore
 * marks that at least one check has finished.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.payload.LatInfo;

import java.lang.reflect.Method;

/**
 * Reads the limit-ad-tracking state and the device id off the main thread, stores it and reports
 * it on the main thread. The id is the Play services advertising id ("gaid") where Play services
 * answers, else the Android id ("androidid"), which carries no tracking limit.
 */
public class LatChecker {

    public interface LatCheckerListener {
        void onLatInfoReceived(LatInfo latInfo);
    }

    /**
     * Shared by storeLatInfo and readLatInfo; renaming it makes readLatInfo return null until the
     * next check.
     */
    private static final String LAT_SETTINGS = "VerveSupportSettings.LatInfo";

    public void check(final Context context, final LatCheckerListener listener) {
        // The application context is kept so the background task never holds on to an Activity
        // that was passed in.
        final Context appContext = context.getApplicationContext();
        new AsyncTask<Void, Void, LatInfo>() {
            @Override
            protected LatInfo doInBackground(Void... params) {
                LatInfo latInfo = readAdvertisingId(appContext);
                // Storing before returning means readLatInfo already sees this result by the time
                // the listener runs, because apply updates the in-memory preferences at once.
                storeLatInfo(appContext, latInfo);
                return latInfo;
            }

            @Override
            protected void onPostExecute(LatInfo latInfo) {
                listener.onLatInfoReceived(latInfo);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The last stored result, or null before the first check.
     */
    public static LatInfo readLatInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LAT_SETTINGS, Context.MODE_PRIVATE);
        // Every store writes source as "gaid" or "androidid", so a missing key can only mean no
        // check has stored yet.
        if (!prefs.contains("source")) {
            return null;
        }
        return new LatInfo(prefs.getBoolean("latEnabled", true), prefs.getString("deviceId", null),
                prefs.getString("source", null));
    }

    static LatInfo readAdvertisingId(Context context) {
        try {
            // The client is reached by reflection, so the code needs Play services neither to
            // compile nor to run; a missing class ends in the catch below.
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Method getId = info.getClass().getMethod("getId");
            Method isLat = info.getClass().getMethod("isLimitAdTrackingEnabled");
            return new LatInfo((Boolean) isLat.invoke(info), (String) getId.invoke(info), "gaid");
        } catch (Exception e) {
            AdSdkLogger.logDebug("LatChecker - no advertising id: " + e);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android id carries no limit, so latEnabled is always false for source "androidid".
        return new LatInfo(false, androidId, "androidid");
    }

    private static void storeLatInfo(Context context, LatInfo latInfo) {
        context.getSharedPreferences(LAT_SETTINGS, Context.MODE_PRIVATE).edit()
                .putBoolean("latEnabled", latInfo.latEnabled)
                .putString("deviceId", latInfo.deviceId)
                .putString("source", latInfo.source)
                .apply();
    }
}
