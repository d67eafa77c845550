/*
 * Stateless static helpers: permission and intent checks, location provider state and coarsening,
 * resource lookup by name, reading class-path text, and parsing and posting a local notification.
 * No method keeps data between calls. Lookup failures come back as a default, null or false rather
 * than as exceptions, except in scheduleLocalNotification.
 */
package com.garrotor.advert.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.text.TextUtils;

import com.garrotor.advert.adattribution.VerveSupportService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the SDK: permissions, location settings, resources looked up by name.
 */
public final class Utils {

    /**
     * Approximate number of metres in one degree of latitude; it turns the metre limit into a grid
     * step in degrees.
     */
    private static final double METERS_PER_DEGREE = 111320d;

    private Utils() {
    }

    public static boolean checkPermission(Context context, String permission) {
        // Checks this process's own pid and uid, so the answer is what the app itself was granted.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the GPS or the network provider is on.
     */
    public static boolean isLocationsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (isLocationProviderEnabled(context, manager, LocationManager.GPS_PROVIDER)
                || isLocationProviderEnabled(context, manager, LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationProviderEnabled(Context context, LocationManager manager, String provider) {
        try {
            // Any exception from the provider query counts as a disabled provider.
            return manager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A copy of the location snapped to a grid of the accuracy limit in metres
     * (VerveSupportService.getLocationAccuracyLimit), with an accuracy no better than the limit.
     * The location itself when the limit is unset (-1) or 0; null for null.
     */
    public static Location getFuzzedLocation(Location location) {
        int limit = VerveSupportService.getLocationAccuracyLimit();
        if (location == null || limit <= 0) {
            return location;
        }
        // The copy constructor keeps the provider, time and extras and leaves the caller's
        // Location unchanged.
        Location fuzzed = new Location(location);
        // Example with limit 1000: the step is 1000 / 111320 ≈ 0.008983°, so latitude 52.5200
        // gives 5846.5, which rounds to 5847, and 5847 × step ≈ 52.5243.
        double latStep = limit / METERS_PER_DEGREE;
        double lat = Math.round(location.getLatitude() / latStep) * latStep;
        // Longitude degrees shrink with cos(latitude), so the step widens to span about the same
        // metres: near 52.52° cos ≈ 0.608, giving about 0.0148°. The 0.01 floor bounds the step
        // near the poles.
        double lngStep = latStep / Math.max(Math.cos(Math.toRadians(lat)), 0.01);
        fuzzed.setLatitude(lat);
        fuzzed.setLongitude(Math.round(location.getLongitude() / lngStep) * lngStep);
        // The larger value wins, so a fix reported at 20 m comes back at 1000 m and claims no more
        // precision than the grid keeps.
        fuzzed.setAccuracy(Math.max(location.getAccuracy(), limit));
        return fuzzed;
    }

    public static boolean getResBoolean(Context context, String name, boolean def) {
        // getIdentifier returns 0 when the app's package has no resource with that name and type,
        // which selects the default here and null in getResString.
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        return id != 0 ? context.getResources().getBoolean(id) : def;
    }

    public static int getResInteger(Context context, String name, int def) {
        int id = context.getResources().getIdentifier(name, "integer", context.getPackageName());
        return id != 0 ? context.getResources().getInteger(id) : def;
    }

    public static String getResString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }

    /**
     * The text of a class-path resource, or null when there is none.
     */
    public static String readResource(String name) {
        // Class-loader lookup: the name is a path from the class-path root, without a leading
        // slash.
        InputStream in = Utils.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes the collected bytes as UTF-8; any exception while reading also yields null,
            // as a missing resource does.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" in local time; null when missing or unreadable. */
    public static Date parseLocalNotificationDate(String text) {
        if (isNullOrEmpty(text)) {
            return null;
        }
        try {
            // Uses the default time zone, hence local time, and Locale.US keeps parsing
            // independent of the device locale. The format is lenient, so a month 13 rolls over
            // instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Shows the text as a notification at the given time (right away when it has passed). */
    public static void scheduleLocalNotification(Context context, final String text, Date when) {
        // Keeps only the application context, so the pending runnable does not hold on to the
        // caller's context.
        final Context app = context.getApplicationContext();
        // A time already passed gives a delay of 0 and shows on the next main-loop pass; a time 90
        // s ahead gives 90000.
        long delay = Math.max(0, when.getTime() - System.currentTimeMillis());
        // postAtTime counts on the uptime clock, which stops in deep sleep, so the notification
        // can arrive later than planned; it lives only in this process.
        new Handler(Looper.getMainLooper()).postAtTime(new Runnable() {
            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist from API 26; creating one whose id already exists is allowed, so
                // every notification may repeat it.
                if (Build.VERSION.SDK_INT >= 26) {
                    nm.createNotificationChannel(new NotificationChannel("ad_notifications", "Ads", NotificationManager.IMPORTANCE_DEFAULT));
                }
                android.support.v4.app.NotificationCompat.Builder b = new android.support.v4.app.NotificationCompat.Builder(app, "ad_notifications")
                        .setSmallIcon(app.getApplicationInfo().icon).setContentText(text).setAutoCancel(true);
                // The id is the text's hash, so a new notification with the same text replaces one
                // still shown.
                nm.notify(text.hashCode(), b.build());
            }
        }, SystemClock.uptimeMillis() + delay);
    }
}
