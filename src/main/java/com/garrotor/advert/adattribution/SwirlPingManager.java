/*
 * Starts and stops SwirlPing beacon scanning for the app. The device is identified by a userId
 * built from LAT info and by a label made of the keyword and the package name. Scanning starts
 * only when LAT is off, the config is a pixel config and Bluetooth is enabled; otherwise a
 * "start_swirl" wakeup is scheduled through ScheduleHelper after the config's wakeup interval.
 * Every start path first calls restartPing, which cancels the pending wakeup and stops any running
 * scan. userId, label, keyword, configKey and pendingIntent carry state from one call to the next.
 */
package com.garrotor.advert.adattribution;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.swirl.ping.SwirlPing;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.configuration.SwirlConfig;
import com.garrotor.advert.payload.LatInfo;
import com.garrotor.advert.permissions.PermissionHelper;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SwirlPingManager {

    /**
     * The currently scheduled wakeup; handed back to ScheduleHelper on reschedule and set to null
     * on cancel.
     */
    private PendingIntent pendingIntent;
    private String userId;
    private String label;
    /**
     * config.toString() from the previous startWithUserId call, compared to detect a changed
     * configuration.
     */
    private String configKey;
    private String keyword;

    /**
     * userId and label are built only when LAT info exists and latEnabled is false. Otherwise they
     * stay null until startWithUserId or startWithLatInfo sets them.
     */
    public SwirlPingManager(Context context, LatInfo latInfo, String keyword) {
        this.keyword = keyword;
        if (latInfo != null && !latInfo.latEnabled) {
            userId = buildUserId(latInfo);
            label = buildLabel(context, keyword);
        }
    }

    /**
     * Android API 21 with bluetooth support is required for Swirl
     */
    static boolean canCreateSwirl(Context context) {
        boolean apiLevelIsSufficient = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        boolean bleSupportingManifest = PermissionHelper.manifestIncludesBluetoothAndAdmin(context);
        boolean isBleSupported = BluetoothUtils.isBLESupported(context);

        // All three checks must pass: API level 21 or higher, Bluetooth permissions in the
        // manifest, and BLE support on the device.
        boolean create = apiLevelIsSufficient && bleSupportingManifest && isBleSupported;

        AdSdkLogger.logDebug("Swirl - can create: " + create + ", api level: " + Build.VERSION.SDK_INT + ", manifestOK: " + bleSupportingManifest + ", BLE: " + isBleSupported);
        return create;
    }

    /**
     * Only stops: it cancels the wakeup and stops a running SwirlPing, and callers start scanning
     * again afterwards if they need it.
     */
    void restartPing(Application application) {
        cancelWakeup(application);
        if (SwirlPing.isRunning()) {
            SwirlPing.stop(application);
        }
    }

    /**
     * Never starts scanning directly; it stops everything and schedules a wakeup after the
     * config's wakeup interval.
     */
    public void start(Application application, SwirlConfig config) {
        restartPing(application);
        scheduleWakeup(application, config.getWakeupInterval());
    }

    void startWithUserId(Application application, SwirlConfig config, LatInfo latInfo, String keyword) {
        boolean isBluetoothEnabled = isBluetoothEnabled(application);
        this.keyword = keyword;

        AdSdkLogger.logDebug("Swirl - LAT: "+(latInfo != null && latInfo.latEnabled)+", bluetooth enabled: "+isBluetoothEnabled+", pixel: "+config.isPixel()+
                ", App Key: "+config.getAppkey()+", wakeup interval: "+config.getWakeupInterval()+
                ", scan interval: "+config.getScanInterval()+", ping rate: "+config.getPingRate()+
                ", ping threshold"+config.getPingThreshold());

        if ( latInfo != null && !latInfo.latEnabled && config.isPixel()) {
            String newUserId = buildUserId(latInfo);
            String newLabel = buildLabel(application, keyword);

            // True when the userId, the label or the config string differs from the values stored
            // by the last call.
            boolean needUserIdChange = !newUserId.equals(userId)
                    || !newLabel.equals(label)
                    || !config.toString().equals(configKey)
                    ;

            if (needUserIdChange) {
                userId = newUserId;
                label = newLabel;
            }
            AdSdkLogger.logDebug("Swirl - UserId: "+userId+", label: "+label);

            // The running scan is stopped even when nothing changed, so SwirlPing.start below
            // always starts from a stopped state.
            restartPing(application);

            if (isBluetoothEnabled) {
                com.swirl.ping.SwirlPing.start(application, config, userId, label);
            } else {
                scheduleWakeup(application, config.getWakeupInterval());
            }
        } else {
            start(application, config);
        }

        // Updated on both branches, so the next call compares against this config.
        configKey = config.toString();
    }



    public void startWithLatInfo(Application application, SwirlConfig config, LatInfo latInfo) {
        restartPing(application);
        // Builds the userId from the passed LAT info and the label from the last known keyword.
        // Without location permission, with LAT on, or with a non-pixel config, it only schedules
        // a wakeup.
        if (PermissionHelper.hasLocationPermission(application) && latInfo != null && !latInfo.latEnabled && config.isPixel()) {
            userId = buildUserId(latInfo);
            label = buildLabel(application, keyword);
            if (isBluetoothEnabled(application)) {
                com.swirl.ping.SwirlPing.start(application, config, userId, label);
            } else {
                scheduleWakeup(application, config.getWakeupInterval());
            }
        } else {
            scheduleWakeup(application, config.getWakeupInterval());
        }
    }

    /**
     * Returns false when there is no adapter or it is off; an exception, such as a missing
     * Bluetooth service leaving mgr null, is logged and also yields false.
     */
    private boolean isBluetoothEnabled(Context context) {
        boolean isEnabled = false;

        try {
            BluetoothManager mgr = null;
            mgr = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = mgr.getAdapter();
            if (adapter != null && adapter.isEnabled()) {
                isEnabled = true;
            }
        } catch (Exception ex) {
            // something's wrong, but can't do much about it
            AdSdkLogger.logError("Swirl - " + ex.getMessage());
        }

        return isEnabled;
    }

    private void scheduleWakeup(Context context, long delay) {
        // Keeps the PendingIntent returned for the fixed Swirl request code, so cancelWakeup
        // always targets the latest schedule.
        pendingIntent = ScheduleHelper.scheduleEvent(context, pendingIntent, delay, "start_swirl", ScheduleHelper.DEF_SWIRL_REQUEST_CODE);
    }

    private void cancelWakeup(Context context) {
        ScheduleHelper.cancelEvent(context, pendingIntent);
        pendingIntent = null;
    }

    private String buildUserId(final LatInfo latInfo) {
        // For example, source "x" and deviceId "123" give "urn:x:123".
        return "urn:" + latInfo.source + ":" + latInfo.deviceId;
    }
    private String buildLabel(Context context, String keyword) {
        // For package "com.app", keyword "sports" gives "sports-com.app", and a null keyword gives
        // "-com.app".
        return keyword == null ? "-" + context.getPackageName() : keyword + "-" + context.getPackageName();
    }
}
