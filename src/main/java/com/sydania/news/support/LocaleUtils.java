package com.sydania.news.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydania.news.App;

/**
 * The device's network state: whether it is online, and whether it is on a fast (Wi-Fi) network,
 * which picks the high bitrate video streams. Callers ask the bandwidth question under several
 * names; all give the same answer.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isOnline() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isHighBandwidth() {
        return isWifiConnected();
    }

    public static boolean getLocale() {
        return isHighBandwidth();
    }

    public static boolean getDefault() {
        return isHighBandwidth();
    }

    public static boolean isMetric() {
        return isHighBandwidth();
    }
}
