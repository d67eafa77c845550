/*
 * Turns each battery-change broadcast into a charge fraction stored on the owning LocationProxy.
 * When that fraction crosses the proxy's threshold in either direction, it pushes freshly built
 * settings to the proxy's location handler, which switches the request intervals between normal
 * and low-battery values.
 */
package com.garrotor.advert.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garrotor.advert.AdSdkLogger;

/**
 * Battery state broadcast receiver
 *
 */
class BatteryLevelReceiver extends BroadcastReceiver
{
    final LocationProxy proxy;

    BatteryLevelReceiver(LocationProxy proxy)
    {
        this.proxy = proxy;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Obtain the battery level
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level over scale gives a fraction, for example 45 / 100 = 0.45. If both extras are
        // missing, -1 / -1 gives 1.0.
        float newLevel = level / (float) scale;
        AdSdkLogger.logDebug("Battery Level Changed: " + newLevel);
        // changed level
        if(proxy.batteryLevel != newLevel)
        {
            // Check if current mode changed
            boolean prevState = proxy.isBelowThreshold(proxy.batteryLevel);
            boolean currentState = proxy.isBelowThreshold(newLevel);
            // The new level is stored before createSettings runs, so the rebuilt settings pick
            // their intervals from the new level.
            proxy.batteryLevel = newLevel;
            // If mode changed reschedule for new
            if(prevState != currentState)
            {
                AdSdkLogger.logDebug( "Battery Mode Changed reschedule. Threshold mode: " + currentState);
                // Reschedule
                proxy.locationHandler.updateSettings(proxy.createSettings());
            }
        }
    }
}
