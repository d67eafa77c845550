/*
 * Saves a location config as a stored configuration response, sets the battery level through a
 * sticky broadcast, and checks which interval and request timeout AlternativeLocationHandler takes
 * from a LocationProxy's settings.
 */
package com.garrotor.advert.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garrotor.advert.configuration.ConfigurationRequest;
import com.garrotor.advert.configuration.LocationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProxyTest {

    /**
     * Writes a response with status code 0 whose location_config is the given string, then reads
     * it back through the stored-configuration path; commit writes synchronously, so the read sees
     * it.
     */
    private static LocationConfig config(Context context, String location) {
        context.getSharedPreferences(ConfigurationRequest.CONFIGURATION_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(ConfigurationRequest.CONFIGURATION_KEY, "{\"status\":{\"code\":0},\"configs\":{\"location_config\":\""
                        + location + "\"}}").commit();
        return new ConfigurationRequest(null).getStoredConfiguration(context).getLocationConfig();
    }

    private static void battery(Context context, int level) {
        // Scale 100 makes the level a fraction of 100: 80 gives 0.8 and 10 gives 0.1, each
        // compared with the 0.2 threshold passed to the proxy.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Foreground and background each get their own interval and duration, and a battery below the
     * threshold (as a fraction) switches to the low-battery interval.
     */
    @Test
    public void handlerUsesIntervalOfItsModeAndBattery() {
        Application app = RuntimeEnvironment.getApplication();
        LocationConfig config = config(app, "foreground=60000, background=900000, foreground_low_batt=120000, "
                + "background_low_batt=1800000, duration=5000, foreground_duration=7000, background_duration=3000");
        battery(app, 80);
        // 0.8 is above 0.2, so the plain foreground interval applies, and foreground_duration 7000
        // wins over the shared duration 5000.
        LocationHandler foreground = new AlternativeLocationHandler(new LocationProxy(app, config, 0.2f).createSettings(), true, null, app);
        assertEquals(60000, foreground.getCurrentInterval());
        assertEquals(7000, foreground.getRequestTimeout());
        // The false flag selects the background interval 900000 and background_duration 3000.
        LocationHandler background = new AlternativeLocationHandler(new LocationProxy(app, config, 0.2f).createSettings(), false, null, app);
        assertEquals(900000, background.getCurrentInterval());
        assertEquals(3000, background.getRequestTimeout());

        battery(app, 10);
        // Built after the 10 percent broadcast: 0.1 is below 0.2, so foreground_low_batt 120000
        // replaces 60000.
        LocationHandler low = new AlternativeLocationHandler(new LocationProxy(app, config, 0.2f).createSettings(), true, null, app);
        assertEquals(120000, low.getCurrentInterval());
    }
}
