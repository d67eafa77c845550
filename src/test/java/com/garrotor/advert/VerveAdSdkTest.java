/*
 * Robolectric tests of the ad SDK's start-up. One test calls VerveAdSDK.initialize on a plain
 * Application and checks the support-service intent it starts, the permission delegates and the
 * configuration gopzzs returns. The other runs FreshApp and drives the support service by hand
 * until the configuration request, the BLE ping and the proximity engine are all up. FreshApp
 * clears the SDK's statics, the geofence database singleton and the ping before App.onCreate runs.
 * Private static fields are cleared by reflection, and BeforeClass points the app at the shared
 * local server once for the class.
 */
package com.garrotor.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;

import com.elnotec.sdk.ELNOTECEngine;
import com.elnotec.sdk.ELNOTECService;
import com.garrotor.advert.adattribution.LatChecker;
import com.garrotor.advert.adattribution.VerveSupportReceiver;
import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.configuration.Configuration;
import com.swirl.ping.SwirlPing;
import com.sydania.news.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import server.LocalServer;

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
        // Clears the private static sdk so initialize builds a new SDK instead of returning an
        // earlier test's.
        java.lang.reflect.Field sdk = VerveAdSDK.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        sdk.set(null, null);
        VerveAdSDK.initialize(app);
        // The shadow only records the start request; the service itself is never created in this
        // test.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VerveSupportService.class.getName(), started.getComponent().getClassName());
        assertEquals(VerveSupportService.ACTION_START_SUPPORT_SERVICE, started.getAction());

        // With no delegate set, location permission handling answers true; delegates that return
        // false turn both answers to false.
        assertTrue(VerveAdSDK.instance().handleLocationPermission());
        VerveAdSDK.instance().setLocationPermissionDelegate(() -> false);
        VerveAdSDK.instance().setStoragePermissionDelegate(() -> false);
        assertFalse(VerveAdSDK.instance().handleLocationPermission());
        assertFalse(VerveAdSDK.instance().handleStoragePermission());

        // Invokes the private static gopzzs with the Application and reads the Configuration it
        // returns.
        Method gopzzs = VerveAdSDK.class.getDeclaredMethod("gopzzs", android.content.Context.class);
        gopzzs.setAccessible(true);
        Configuration configuration = (Configuration) gopzzs.invoke(null, app);
        assertTrue(configuration.getAdvAttributionConfig().isGeofenceRegionEnabled());
        // The waypoint interval default is 12 hours: 12 × 3600000 = 43200000 ms.
        assertEquals(12 * 3600000L, configuration.getAdvAttributionConfig().getWaypointItervalMs());
        assertEquals(0.2f, configuration.getBatteryConfig().getLowThresholdPercentage(), 0.0001f);
    }

    /** App as a fresh process starts it: no SDK, configuration or ping of an earlier test. */
    public static class FreshApp extends App {
        @Override
        public void onCreate() {
            try {
                // Both the SDK and its current configuration are cleared, so App.onCreate's
                // initialize starts with neither from an earlier test.
                for (String name : new String[] {"sdk", "configuration"}) {
                    Field field = VerveAdSDK.class.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                }
                // The geofence database singleton is reached by class name and cleared, so its
                // helper is created again for this test.
                Field database = Class.forName("com.garrotor.advert.adattribution.GeofenceDatabase").getDeclaredField("instance");
                database.setAccessible(true);
                database.set(null, null);
            } catch (Exception e) {
                // A reflection failure aborts app creation, so a renamed field shows up at once
                // instead of leaving old state behind.
                throw new IllegalStateException(e);
            }
            // Stops any ping still running from an earlier test before App starts, so isRunning
            // later reflects this start only.
            SwirlPing.stop(this);
            super.onCreate();
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    /**
     * A plain App start (no keyword stored) on a device with Bluetooth LE: the support service, as
     * the OS creates it from App's start, fetches the configuration for the resource's partner
     * keyword and the advertising id, starts the BLE ping and the proximity engine.
     */
    @Test
    @Config(application = FreshApp.class)
    public void appStartFetchesConfigurationStartsPingAndProximityEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth LE, fine location and an enabled adapter are set before the service is built
        // below, so the service sees them when it is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // App.onCreate already requested the support service; the shadow hands back that intent,
        // which is used to build the service later.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VerveSupportService.class.getName(), started.getComponent().getClassName());
        // Creates the proximity engine service and registers its binder, so a bindService for
        // ELNOTECService in the sandbox connects to this instance.
        ServiceController<ELNOTECService> engine = Robolectric.buildService(ELNOTECService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ELNOTECService.class),
                new ComponentName(app, ELNOTECService.class), engine.get().onBind(null));
        List<String> queries = LocalServer.shared(0).adSdk.configQueries;
        // The shared server keeps queries from earlier tests; only queries after this index belong
        // to this start.
        int before = queries.size();

        ServiceController<VerveSupportService> service = Robolectric.buildService(VerveSupportService.class, started).create().startCommand(0, 1);
        // Up to 300 rounds advance the main looper's clock by 20 ms and sleep 20 ms, until a new
        // configuration query exists and both the ping and the engine run.
        for (int i = 0; i < 300 && !(queries.size() > before && SwirlPing.isRunning() && ELNOTECEngine.isELNOTECEngineRunning()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The first new query is this start's configuration request, carrying the partner keyword
        // newsapp.
        assertTrue(queries.get(before).contains("partnerKeyword=newsapp"));
        assertTrue(SwirlPing.isRunning());
        assertTrue(ELNOTECEngine.isELNOTECEngineRunning());
        // the LAT check found Play services' advertising id, and the request carried it
        assertEquals("gaid", LatChecker.readLatInfo(app).source);
        // The same request ends with the device id the LAT check found.
        assertTrue(queries.get(before).endsWith("deviceID=" + LatChecker.readLatInfo(app).deviceId));

        // The sort alarm fires with no last known location: its wake lock is released.
        new VerveSupportReceiver().onReceive(app, new Intent("geofence_sort_request"));
        // The receiver took a wake lock and started the service. The last started intent is passed
        // to the service as start id 2, and after idling, the lock must be released.
        PowerManager.WakeLock alarmLock = ShadowPowerManager.getLatestWakeLock();
        List<Intent> startedServices = shadowOf(app).getAllStartedServices();
        service.withIntent(startedServices.get(startedServices.size() - 1)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alarmLock.isHeld());

        // Destroys the service, stops the engine if it is still running, and destroys the engine
        // service, so none of them keeps running into a later test.
        service.destroy();
        if (ELNOTECEngine.isELNOTECEngineRunning()) {
            ELNOTECEngine.stop();
        }
        engine.destroy();
    }
}
