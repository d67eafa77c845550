package com.garrotor.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.configuration.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerveAdSdkTest {

    /**
     * As App.initServices does it: the SDK starts its support service and answers the app's
     * permission policy; the service's hidden configuration reader falls back to the empty
     * configuration (the built-in one cannot be decrypted), so every config keeps its defaults.
     */
    @Test
    public void initializeStartsServiceAndKeepsPermissionPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field sdk = VerveAdSDK.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        sdk.set(null, null);
        VerveAdSDK.initialize(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VerveSupportService.class.getName(), started.getComponent().getClassName());
        assertEquals(VerveSupportService.ACTION_START_SUPPORT_SERVICE, started.getAction());

        assertTrue(VerveAdSDK.instance().handleLocationPermission());
        VerveAdSDK.instance().setLocationPermissionDelegate(() -> false);
        VerveAdSDK.instance().setStoragePermissionDelegate(() -> false);
        assertFalse(VerveAdSDK.instance().handleLocationPermission());
        assertFalse(VerveAdSDK.instance().handleStoragePermission());

        Method gopzzs = VerveAdSDK.class.getDeclaredMethod("gopzzs", android.content.Context.class);
        gopzzs.setAccessible(true);
        Configuration configuration = (Configuration) gopzzs.invoke(null, app);
        assertTrue(configuration.getAdvAttributionConfig().isGeofenceRegionEnabled());
        assertEquals(12 * 3600000L, configuration.getAdvAttributionConfig().getWaypointItervalMs());
        assertEquals(0.2f, configuration.getBatteryConfig().getLowThresholdPercentage(), 0.0001f);
    }
}
