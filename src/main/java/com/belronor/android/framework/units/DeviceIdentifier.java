package com.belronor.android.framework.units;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's id: its Android id, or a random one for this run when it has none.
 */
public final class DeviceIdentifier {
    private static String id;

    private DeviceIdentifier() {
    }

    public static synchronized void initialize(Context context) {
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
        }
    }

    public static synchronized String getId() {
        return id;
    }
}
