/*
 * Stand-in for the Facebook Android SDK's FacebookSdk (com.facebook, not served by a registry):
 * keeps the application id and reports initialization at once; it talks to no server.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /** The callback runs on the calling thread before this returns. */
    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 'applicationContext' cannot be null");
        }
        applicationContext = context.getApplicationContext();
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
