package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for Google Play services' AdvertisingIdClient, which asks the Play services app. The
 * advertising id is a random UUID made on the first call and kept on the device (a preferences
 * file); ad tracking is limited when the device's secure setting limit_ad_tracking is 1.
 */
public class AdvertisingIdClient {
    private static final String STORE = "com.google.android.gms.ads.identifier";

    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            if (!prefs.contains("adid")) {
                prefs.edit().putString("adid", UUID.randomUUID().toString()).commit();
            }
        }
        boolean limited = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) == 1;
        return new Info(prefs.getString("adid", null), limited);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
