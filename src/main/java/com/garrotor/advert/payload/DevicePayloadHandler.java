/*
 * Builds a device data item for a session with storage, OS release, model and the Google Play
 * services version. Each storage read sits in its own try, so a failure is logged and leaves only
 * that field unset or N/A while the others are still filled. External space is read only when a
 * card is mounted.
 */
package com.garrotor.advert.payload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.ScheduleHelper;
import com.garrotor.advert.configuration.CollectDeviceConfig;

public class DevicePayloadHandler extends PayloadHandler<CollectDeviceConfig> {

    private static final long BYTES_PER_MB = 1048576L; //1024 * 1024

    public DevicePayloadHandler(Context context, long sessionId, CollectDeviceConfig config) {
        super(context, sessionId, config);
    }

    @Override
    protected String getJsonObjectName() {
        return "device";
    }

    @Override
    protected DataItem createDataItem() {
        DeviceItem item = new DeviceItem(sessionId);

        // The card flag has no config check; it stays N/A only when the mount check throws.
        item.sdCard = "N/A";
        boolean sdCard = false;

        try {
            sdCard = isSdCardMounted();
            item.sdCard = sdCard ? "1" : "0";
        } catch (Exception e) {
            AdSdkLogger.logWarning("Device item: " + e.getMessage());
        }

        try {
            // Usable bytes are divided down to whole megabytes: 3,221,225,472 bytes gives 3072,
            // then String.valueOf makes it text.
            item.availableSpace = String.valueOf(config.isAvailableSpace() ? getAvailableSpace() : "N/A");
        } catch (Exception e) {
            AdSdkLogger.logWarning("Device item: " + e.getMessage());
        }

        try {
            // Needs both the config flag and a mounted card, where read-only mounts count as
            // mounted.
            item.availableExternalSpace = String.valueOf(config.isAvailableExternalSpace() && sdCard ? getAvailableExternalSpace() : "N/A");
        } catch (Exception e) {
            AdSdkLogger.logWarning("Device item: " + e.getMessage());
        }

        item.osVersion = config.isOsVersion() ? getOsVersion() : "N/A";
        item.type = config.isType() ? getType() : "N/A";
        String playServiceInfo = "N/A";
        try {
            // The versionCode of the com.google.android.gms package is collected with no config
            // check; if the package is absent the lookup throws and N/A remains.
            playServiceInfo = String.valueOf(context.getPackageManager().getPackageInfo ("com.google.android.gms", 0).versionCode);
        } catch (Exception e) {
            AdSdkLogger.logWarning("Package info for com.google.android.gms not found!");
        }

        item.googlePlayServices = playServiceInfo;

        return item;
    }

    @Override
    protected int getRequestCode() {
        return ScheduleHelper.DEF_DEVICE_REQUEST_CODE;
    }

    private long getAvailableSpace() throws Exception {
        return Environment.getDataDirectory().getUsableSpace() / BYTES_PER_MB;
    }

    private long getAvailableExternalSpace() throws Exception {
        return Environment.getExternalStorageDirectory().getUsableSpace() / BYTES_PER_MB;
    }

    private String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    private String getType() {
        return Build.MODEL;
    }

    private boolean isSdCardMounted() throws Exception {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
