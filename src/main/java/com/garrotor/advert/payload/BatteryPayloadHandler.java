/*
 * Builds a battery data item for a session from the sticky ACTION_BATTERY_CHANGED broadcast and
 * the power manager. Each field follows its config flag and is "N/A" when disabled; the level is a
 * percentage and the charging state is a short letter code.
 */
package com.garrotor.advert.payload;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.garrotor.advert.adattribution.ScheduleHelper;
import com.garrotor.advert.configuration.CollectBatteryConfig;

public class BatteryPayloadHandler extends PayloadHandler<CollectBatteryConfig> {
    public BatteryPayloadHandler(Context context, long sessionId, CollectBatteryConfig config) {
        super(context, sessionId, config);
    }

    @Override
    protected String getJsonObjectName() {
        return "battery";
    }

    @Override
    protected DataItem createDataItem() {
        BatteryItem item = new BatteryItem(sessionId);

        item.state = config.isState() ? getChargingState(context) : "N/A";

        double batteryLevel = readBatteryLevel(context);
        // A level of -1 means the level or scale was missing, and it is reported as N/A even when
        // enabled; otherwise the text is like 57.0.
        item.level = config.isLevel() && (batteryLevel != -1) ? String.valueOf(batteryLevel) : "N/A";

        // isPowerSaveMode needs Lollipop, so on older devices lowPowerMode keeps the value
        // BatteryItem starts with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            item.lowPowerMode = config.isLowPowerMode() ? String.valueOf(manager.isPowerSaveMode() ? "1" : "0") : "N/A";
        }

        return item;
    }

    @Override
    protected int getRequestCode() {
        return ScheduleHelper.DEF_BATTERY_REQUEST_CODE;
    }

    private String getChargingState(Context context) {
        String state = "x";

        // A null receiver only returns the current sticky battery intent without subscribing; if
        // that intent is null, getIntExtra throws and the state stays x.
        Intent batteryState = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        try {
            // cu, ca and cw mean charging over USB, AC or wireless, c means charging on another
            // plug, f full, u discharging; any other status leaves x.
            switch (batteryState.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    int chargePlug = batteryState.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                        state = "cu";
                    } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
                        state = "ca";
                    } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                        state = "cw";
                    } else {
                        state = "c";
                    }
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    state = "f";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    state = "u";
                    break;
            }

        } catch (Exception e) {
            // an unreadable battery state is reported as "x"
        }


        return state;
    }

    private double readBatteryLevel(Context context) {
        // Reads the sticky broadcast again, separately from getChargingState.
        Intent batteryState = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return getBatteryLevel(batteryState);
    }

    /**
     * Static, so any holder of a battery intent can reuse the calculation; returns -1 for a null
     * intent, a negative level or a non-positive scale.
     */
    public static double getBatteryLevel(Intent batteryState) {
        double level = -1;

        if (batteryState != null) {
            int batteryLevel = batteryState.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            double batteryScale = batteryState.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if (batteryLevel >= 0 && batteryScale > 0) {
                // The scale is a double, so the division keeps fractions: level 57 at scale 200
                // gives 28.5.
                level = batteryLevel * 100 / batteryScale;
            }
        }

        return level;
    }
}
