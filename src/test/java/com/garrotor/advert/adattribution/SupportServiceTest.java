/*
 * Robolectric tests that run VerveSupportService against a LocalServer on a temporary folder
 * holding the served configuration and waypoints. setUp writes those files and clears the SDK's
 * and the database's static state. It also stores a configuration, grants location and feeds a
 * first location. start calls VerveAdSDK.initialize and builds the service from the intent it
 * requested. The tests then move the location, run geofence transitions by hand and send service
 * commands. They poll with waitFor and check the queries, events and payloads the server recorded.
 */
package com.garrotor.advert.adattribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.beacon.BeaconService;
import com.garrotor.advert.configuration.ConfigurationRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.altbeacon.beacon.BeaconManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The ad SDK's background service as VerveAdSDK.initialize starts it: configuration fetch for the
 * partner keyword, waypoints stored, geofence entry and exit recorded and posted, beacon regions
 * monitored with Bluetooth LE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * STORED lacks refresh_config and SERVED has it, so finding SERVED in preferences shows the
     * fetched configuration replaced the stored one. Both carry the same elnotec_config, so the
     * engine setting stays the same across the swap.
     */
    private static final String STORED = "{\"status\":{\"code\":0},\"configs\":{\"elnotec_config\":\"elnotec=0\"}}";
    private static final String SERVED = "{\"status\":{\"code\":0,\"message\":\"success\"},\"configs\":{"
            + "\"elnotec_config\":\"elnotec=0\",\"refresh_config\":\"interval=24hours\"}}";

    private LocalServer server;
    private File data;
    private Application app;
    private ServiceController<VerveSupportService> service;

    @Before
    public void setUp() throws Exception {
        data = folder.newFolder("data");
        new File(data, "adsdk").mkdirs();
        // One waypoint, wp-1 named Uptown, at 35.2271, -80.8431 with radius 200 and segment 7.
        write(data, "adsdk/config.json", SERVED);
        write(data, "adsdk/waypoints.json", "{\"waypoints\":[{\"id\":\"wp-1\",\"name\":\"Uptown\","
                + "\"latitude\":35.2271,\"longitude\":-80.8431,\"radius\":200,\"segment_id\":7,\"priority\":1}]}");
        server = new LocalServer(data, folder.newFolder("state"), 0).pointAppHere();
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field sdk = VerveAdSDK.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        sdk.set(null, null);
        // process-wide state of earlier tests: the SDK's current configuration and the database helper
        java.lang.reflect.Field configuration = VerveAdSDK.class.getDeclaredField("configuration");
        configuration.setAccessible(true);
        configuration.set(null, null);
        java.lang.reflect.Field database = GeofenceDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // the proximity engine stays off (it is another part's job); the served configuration
        // keeps it off too
        app.getSharedPreferences(ConfigurationRequest.CONFIGURATION_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(ConfigurationRequest.CONFIGURATION_KEY, STORED).commit();
        // Location is granted before any service starts, so the first request already has access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The start point 35.30, -80.90 lies several kilometres from wp-1, outside its circle. The
        // waypoint query later carries latitude=35.3 from it.
        feed(35.30, -80.90);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        // the other URLs pointAppHere set go back to the shared stand-in: an App of a later class
        // that called this stopped server would hold up every AsyncTask of the sandbox
        LocalServer.shared(0).pointAppHere();
        // Clears the configuration and geo server properties so they do not carry into a later
        // test class.
        System.clearProperty("news.server.sdkconfig");
        System.clearProperty("news.server.geo");
    }

    private static void write(File dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void feed(double lat, double lng) {
        // Builds a network-provider location with 10 m accuracy, stamped with the current
        // wall-clock and elapsed-realtime times, and hands it to the shadow LocationManager.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s, then a final
        // assert with a message.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    private void start(String partnerKeyword) {
        // With null, no keyword is written and the preferences stay as setUp left them.
        if (partnerKeyword != null) {
            app.getSharedPreferences(SupportServiceUtils.SUPPORT_SETTINGS, Context.MODE_PRIVATE).edit()
                    .putString(VerveSupportService.PARTNER_KEYWORD, partnerKeyword).commit();
        }
        VerveAdSDK.initialize(app);
        // The next started service is the one initialize requested; its action must be the start
        // action.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VerveSupportService.ACTION_START_SUPPORT_SERVICE, started.getAction());
        // Creates the service from that intent and delivers it with flags 0 and start id 1.
        service = Robolectric.buildService(VerveSupportService.class, started).create().startCommand(0, 1);
    }

    /**
     * Geofence transitions reach GeofenceTransitionService through the app's PendingIntent; run
     * each one that was sent.
     */
    private void runTransitions() {
        Intent intent;
        // Drains every started-service intent until none is left. Only GeofenceTransitionService
        // intents are handled, on the test thread, through onHandleIntent; the others are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (GeofenceTransitionService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(GeofenceTransitionService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }

    @Test
    public void fetchesConfigurationStoresWaypointsAndPostsRegionEvents() throws Exception {
        // attribution diagnostic mode (its setter is private to the SDK): one notification per event
        app.getSharedPreferences("verveapi_geofence", Context.MODE_PRIVATE).edit().putBoolean("geofenceDiagnosticModeEnabled", true).commit();
        // Stores kw-test as the partner keyword before starting, so the first configuration query
        // must carry it.
        start("kw-test");

        // Waits until the fetched configuration has replaced STORED.
        waitFor(() -> SERVED.equals(storedConfiguration()));
        assertTrue(server.adSdk.configQueries.get(0).contains("partnerKeyword=kw-test"));
        waitFor(() -> GeofenceDatabase.getInstance(app).getAllRegions().size() == 1);
        assertTrue(server.adSdk.waypointQueries.get(0).contains("latitude=35.3"));

        // once the region is monitored, cross into its circle and out again
        waitFor(() -> GeofenceDatabase.getInstance(app).getMonitoredRegions().size() == 1);
        // 35.2272, -80.8432 is 0.0001 degrees from wp-1's centre on each axis, about 14 m, well
        // inside radius 200. Idling delivers the location, and running transitions records the
        // ENTER.
        feed(35.2272, -80.8432);
        shadowOf(Looper.getMainLooper()).idle();
        runTransitions();
        // Back at the start point, outside the circle: this gives the EXIT.
        feed(35.30, -80.90);
        shadowOf(Looper.getMainLooper()).idle();
        runTransitions();
        // At least ENTER and EXIT are stored before the notifications are read.
        waitFor(() -> GeofenceDatabase.getInstance(app).getEventJsonById().size() >= 2);
        List<String> notified = new ArrayList<>();
        for (Notification note : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notified.add(String.valueOf(note.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        // With diagnostic mode on, entering wp-1 posted a notification naming it.
        assertTrue(notified.toString(), notified.contains("Entered REGION(s): wp-1"));

        // Sends the start intent again as start id 2, then a dispatch request as id 3.
        service.startCommand(0, 2);
        service.get().onStartCommand(new Intent(VerveSupportService.ACTION_GEOFENCE_DISPATCH_EVENTS_REQUEST), 0, 3);
        // Waits until the server has received events and the local events table is empty, since
        // delivered events are removed.
        waitFor(() -> !server.adSdk.events.isEmpty() && GeofenceDatabase.getInstance(app).getEventJsonById().isEmpty());
        // Uses the last posted batch, as earlier posts may exist.
        JsonArray events = server.adSdk.events.get(server.adSdk.events.size() - 1).getAsJsonArray("monitorevents");
        JsonObject enter = find(events, "ENTER");
        assertEquals("wp-1", enter.get("monitored_id").getAsString());
        assertEquals("Uptown", enter.get("monitored_name").getAsString());
        assertEquals(7, enter.get("monitored_segment_id").getAsInt());
        assertEquals("wp-1", find(events, "EXIT").get("monitored_id").getAsString());

        // the collection alarm, then the delivery alarm: the battery item reaches the payload server
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 50));
        // The sticky battery broadcast reports level 45 of scale 50. Collection stores a pending
        // battery item, and the 90.0 checked after delivery is 45 / 50 × 100.
        service.get().onStartCommand(new Intent(VerveSupportService.ACTION_START_COLLECT)
                .putExtra(VerveSupportService.COLLECT_NAME, "battery"), 0, 4);
        waitFor(() -> String.valueOf(app.getSharedPreferences("VerveSupportSettings.Payload", Context.MODE_PRIVATE)
                .getString("pending", null)).contains("battery"));
        // Delivery runs only once the pending payload holds the battery item; the test then waits
        // for a payload on the server that contains it.
        service.get().onStartCommand(new Intent(VerveSupportService.ACTION_START_DELIVER), 0, 5);
        waitFor(() -> !server.adSdk.payloads.isEmpty() && server.adSdk.payloads.get(server.adSdk.payloads.size() - 1).has("battery"));
        assertEquals("90.0", server.adSdk.payloads.get(server.adSdk.payloads.size() - 1).getAsJsonArray("battery").get(0).getAsJsonObject().get("level").getAsString());
    }

    private String storedConfiguration() {
        return app.getSharedPreferences(ConfigurationRequest.CONFIGURATION_SETTINGS, Context.MODE_PRIVATE)
                .getString(ConfigurationRequest.CONFIGURATION_KEY, null);
    }

    /**
     * Returns the first event of the given type, or fails with the whole array in the message.
     */
    private static JsonObject find(JsonArray events, String type) {
        for (int i = 0; i < events.size(); i++) {
            JsonObject event = events.get(i).getAsJsonObject();
            if (type.equals(event.get("type").getAsString())) {
                return event;
            }
        }
        throw new AssertionError("no " + type + " event in " + events);
    }

    /**
     * On a device with Bluetooth LE, AltBeacon's declared components keep the service alive, and a
     * served beacon waypoint is handed to AltBeacon for monitoring.
     */
    @Test
    public void withBluetoothLeMonitorsServedBeaconRegion() throws Exception {
        // Rewrites the waypoints before the service starts, so the only waypoint served is bc-1
        // with a beacon guid, major 1 and minor 2.
        write(data, "adsdk/waypoints.json", "{\"waypoints\":[{\"id\":\"bc-1\",\"name\":\"Store\","
                + "\"guid\":\"2f234454-cf6d-4a0f-adf2-f4911ba9ffa6\",\"major\":1,\"minor\":2,"
                + "\"latitude\":35.2271,\"longitude\":-80.8431,\"radius\":50,\"segment_id\":7,\"priority\":1}]}");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // AltBeacon's process-wide manager and monitoring state: a fresh process has neither
        for (String name : new String[] {"org.altbeacon.beacon.BeaconManager", "org.altbeacon.beacon.service.MonitoringStatus"}) {
            // Clears the sInstance field of each named AltBeacon class by reflection.
            java.lang.reflect.Field instance = Class.forName(name).getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Creates AltBeacon's service and registers its binder, so binding to BeaconService in the
        // sandbox reaches this instance.
        ServiceController<BeaconService> beacons = Robolectric.buildService(BeaconService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BeaconService.class),
                new ComponentName(app, BeaconService.class), beacons.get().onBind(null));
        // null keeps the partner keyword as setUp left it; this test checks only beacon
        // monitoring.
        start(null);

        BeaconManager manager = BeaconManager.getInstanceForApplication(app);
        // Waits until AltBeacon monitors exactly one region, then checks that its unique id is the
        // served waypoint id.
        waitFor(() -> manager.getMonitoredRegions().size() == 1);
        assertEquals("bc-1", manager.getMonitoredRegions().iterator().next().getUniqueId());
        // AltBeacon scans through its declared ScanJob
        assertEquals("org.altbeacon.beacon.service.ScanJob", ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getAllPendingJobs().get(0).getService().getClassName());
    }
}
