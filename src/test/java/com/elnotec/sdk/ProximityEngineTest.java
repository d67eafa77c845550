/*
 * Runs the proximity engine inside Robolectric against LocalServer and checks what reaches the
 * server and what the app sees. The first test starts the engine through ElnotecHandler and a
 * hand-driven ELNOTECService. The FreshApp tests let the app's own startup begin the ad SDK's
 * support service. startFromApp runs that service, and drive feeds each start of the engine's
 * service into one controller while stepping the main looper and the system clock. Entries and
 * exits are checked through collected broadcasts, rows read back by recorded, and what the server
 * stored. The database helper singleton and any running engine are reset around each test.
 */
package com.elnotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.elnotec.sdk.actions.ActionTriggerEvent;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.messages.ROXEventInfo;
import com.elnotec.sdk.regions.SignalOriginType;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.configuration.ElnotecConfig;
import com.garrotor.advert.elnotec.ElnotecHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The engine, started by the app's ElnotecHandler, against the proximity stand-in of stubs/server:
 * registration, alias, location update, nearby, and region entry and exit turning into actions and
 * the elnotec_event broadcast that the app records.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ProximityEngineTest {
    /**
     * Events are added by the receiver on the main thread, and the tests index them in arrival
     * order.
     */
    final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    final List<ROXEventInfo> events = new ArrayList<>();
    final List<String> aliasResults = new ArrayList<>();

    /**
     * Up to 250 rounds of idling the main looper and then sleeping 20 ms, about five seconds of
     * real time, before failing with "timed out".
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** The external names of the app's recorded attribution events of a type. */
    String recorded(String type) {
        // Returns an empty string until the app has created the database, so callers polling with
        // contains or startsWith keep waiting; otherwise every name is followed by a semicolon,
        // for example two entries give "Town square;Town square;".
        if (!app.getDatabasePath("geofencing.db").exists()) {
            return "";
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("geofencing.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder names = new StringBuilder();
        try (Cursor c = db.query("geofenceEvents", new String[] {"external_name"}, "type = ?", new String[] {type}, null, null, null)) {
            while (c.moveToNext()) {
                names.append(c.getString(0)).append(';');
            }
        }
        db.close();
        return names.toString();
    }

    /**
     * Each call registers another receiver, so calling it twice in one test would record every
     * event twice.
     */
    void collectEvents() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add((ROXEventInfo) intent.getSerializableExtra("rox_event_data"));
            }
        }, new IntentFilter("com.elnotec.sdk.elnotec_event"));
    }

    /** The app's database helper is a process-wide singleton: an earlier test's would write to that test's files. */
    @org.junit.Before
    public void freshDatabaseHelper() throws Exception {
        java.lang.reflect.Field instance = Class.forName("com.garrotor.advert.adattribution.GeofenceDatabase").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @BeforeClass
    public static void pointAppHere() throws Exception {
        // Points the app at the local server once for the class; the first test repeats the call
        // to get the server object back.
        LocalServer.shared(0).pointAppHere();
    }

    @After
    public void stop() {
        // Stops only a running engine, so a test that already stopped it does not stop it twice.
        if (ELNOTECEngine.isELNOTECEngineRunning()) {
            ELNOTECEngine.stop();
        }
    }

    @Test
    public void startRegistersSetsAliasAndTurnsRegionEntryIntoEvents() throws Exception {
        LocalServer server = LocalServer.shared(0).pointAppHere();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        collectEvents();
        ServiceController<ELNOTECService> service = Robolectric.buildService(ELNOTECService.class).create();
        // Binding to ELNOTECService resolves to this controller's binder, so the bound service and
        // the started service are the same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ELNOTECService.class), service.get().onBind(null));

        // The constructor is reached by reflection and made accessible before it is called.
        Constructor<ElnotecConfig> config = ElnotecConfig.class.getDeclaredConstructor(String.class);
        config.setAccessible(true);
        new ElnotecHandler(app).start(app, "news", "lat-device-1", config.newInstance(""));
        // Replays the start request the handler issued onto the controller, then idles the looper
        // so the engine is running before the checks.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ELNOTECEngine.isELNOTECEngineRunning());
        // The application id is "news-" followed by the package name.
        assertEquals("news-" + app.getPackageName(), Config.applicationId);
        await(() -> "lat-device-1".equals(server.proximity.aliases.get(Config.deviceId)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> server.proximity.devices.containsKey(Config.deviceId));
        JsonObject registration = server.proximity.devices.get(Config.deviceId);
        assertEquals(Config.applicationId, registration.get("application_id").getAsString());
        await(() -> "lat-device-1".equals(ELNOTECEngine.getAlias()));

        // a fix in the town square: location update, nearby, then the served geofence is entered
        Location fix = fixInTownSquare();
        // The first location report carries the reason "opened".
        await(() -> server.proximity.locations.containsKey(Config.deviceId));
        assertEquals("opened", server.proximity.locations.get(Config.deviceId).get("loc_reason").getAsString());

        // One entry yields two events: the anonymous geofence entry, then the action it triggers,
        // which carries the fix's latitude.
        await(() -> events.size() == 2);
        ROXEventInfo anonymous = events.get(0);
        assertEquals("Town square", anonymous.getELNOTECSignal().getName());
        assertEquals(SignalOriginType.GEOFENCE, anonymous.getELNOTECSignal().getType());
        assertEquals(ActionTriggerEvent.ENTRY, anonymous.getELNOTECAction().getTriggerEvent());
        assertEquals("5a1c0ffee0000000000000c1", events.get(1).getELNOTECAction().getId());
        assertEquals(52.5201, events.get(1).getEventLocation().getLatitude(), 1e-6);
        await(() -> recorded("ENTER").contains("Town square"));
        await(() -> {
            // Locks the log list while reading it, since it is filled from the server's side.
            synchronized (server.proximity.logs) {
                return server.proximity.logs.toString().contains("\"status\":\"fired\",\"action_id\":\"5a1c0ffee0000000000000c1\"");
            }
        });
        // The action's firing time is recorded in FrequencyStore.
        await(() -> com.elnotec.sdk.actions.FrequencyStore.getLastFired("5a1c0ffee0000000000000c1") != 0);

        // leaving the square: the exit goes to the app and fires the exit action; the move is reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Moves the reused fix 0.0199 degrees north, about 2.2 km, and stamps it with the current
        // elapsed time.
        fix.setLatitude(52.5400);
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The exit adds two more events: the exit itself, then the exit action.
        await(() -> events.size() == 4);
        assertEquals(ActionTriggerEvent.EXIT, events.get(2).getELNOTECAction().getTriggerEvent());
        assertEquals("5a1c0ffee0000000000000c2", events.get(3).getELNOTECAction().getId());
        // Later reports carry the reason "default".
        await(() -> "default".equals(server.proximity.locations.get(Config.deviceId).get("loc_reason").getAsString()));

        // The callback records either outcome, so the wait ends on failure too; the server check
        // after it decides whether the alias was really removed.
        ELNOTECEngine.removeAlias(new ELNOTECStatusCallback() {
            @Override
            public void onSuccess(String message) {
                aliasResults.add(message);
            }

            @Override
            public void onFailure(String message) {
                aliasResults.add("failed " + message);
            }
        });
        await(() -> aliasResults.size() == 1);
        assertFalse(server.proximity.aliases.containsKey(Config.deviceId));
        ELNOTECEngine.stop();
        assertFalse(ELNOTECEngine.isELNOTECEngineRunning());
    }

    /** App as a new process starts it: no ad SDK or configuration of an earlier test. */
    public static class FreshApp extends com.sydania.news.App {
        @Override
        public void onCreate() {
            try {
                for (String name : new String[] {"sdk", "configuration"}) {
                    java.lang.reflect.Field field = VerveAdSDK.class.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * One controller serves every start of ELNOTECService in the FreshApp tests; engineStarts
     * counts the startCommand calls and also serves as each start id.
     */
    ServiceController<ELNOTECService> engine;
    int engineStarts;

    /** Runs the ad SDK's service that App's start began, as the OS runs it; with the partner keyword it starts the engine. */
    void startFromApp() {
        // Skips started services until the support service's intent appears. The engine's
        // controller is created and bound before that service runs, so its bind reaches this
        // controller.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        collectEvents();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!VerveSupportService.class.getName().equals(started.getComponent().getClassName()));
        engine = Robolectric.buildService(ELNOTECService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ELNOTECService.class), engine.get().onBind(null));
        Robolectric.buildService(VerveSupportService.class, started).create().startCommand(0, 1);
    }

    /** Runs the main looper one task at a time, with each start of the engine's service as it comes, until the condition holds. */
    void drive(Callable<Boolean> condition) throws Exception {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Up to 3000 rounds. Each round first replays queued engine starts, then runs one looper
        // task, or when the looper is idle sleeps 5 ms and advances the clock 50 ms so delayed
        // tasks come due.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            // Robolectric lists the bind with a start's own intent as another start
            for (Intent next, last = null; (next = shadowOf(app).getNextStartedService()) != null; last = next) {
                // Comparing with the previous intent object skips the duplicate entry that a bind
                // adds after its start.
                if (next != last && ELNOTECService.class.getName().equals(next.getComponent().getClassName())) {
                    engine.withIntent(next).startCommand(0, ++engineStarts);
                }
            }
            if (looper.isIdle()) {
                Thread.sleep(5);
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            } else {
                looper.runOneTask();
            }
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    @org.robolectric.annotation.Config(application = FreshApp.class)
    public void fromAppStartTheRegistrationCarriesThePushTokenAndAPushReachesTheEngine() throws Exception {
        LocalServer server = LocalServer.shared(0);
        startFromApp();
        drive(() -> server.proximity.devices.containsKey(Config.deviceId) && server.proximity.devices.get(Config.deviceId).has("device_token"));
        // The registration's device_token must equal the token the app stored in default
        // preferences under ELNOTEC_GCM_TOKEN.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app).getString("ELNOTEC_GCM_TOKEN", null),
                server.proximity.devices.get(Config.deviceId).get("device_token").getAsString());

        // A simulated push broadcast addressed to the app's package; the message text in the extra
        // becomes the notification's title.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("com.elnotec.remote", "{\"message\":\"Fresh offers nearby\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Notification push = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(25828181);
        assertEquals("Fresh offers nearby", shadowOf(push).getContentTitle().toString());
    }

    @Test
    @org.robolectric.annotation.Config(application = FreshApp.class)
    public void fromAppStartOneRegionEntryGivesOneEnterRecordPerPostedEvent() throws Exception {
        LocalServer server = LocalServer.shared(0);
        startFromApp();
        // the served configuration names the engine's api key, so the engine restarts with it
        drive(() -> engineStarts == 2);
        // Clearing the server's devices makes the next wait see the registration sent by the
        // restarted engine.
        server.proximity.devices.clear();
        drive(() -> server.proximity.devices.containsKey(Config.deviceId));

        fixInTownSquare();
        drive(() -> events.size() >= 2);
        // Idling once more lets any duplicate event arrive before the exact count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the anonymous entry and the Welcome action, each recorded once
        assertEquals(2, events.size());
        // each event's row is written by a task on a background executor
        await(() -> recorded("ENTER").startsWith("Town square;Town square;"));
        // Exactly two ENTER rows, one per event posted.
        assertEquals("Town square;Town square;", recorded("ENTER"));
    }

    @Test
    @org.robolectric.annotation.Config(application = FreshApp.class)
    public void fromAppStartARegistrationAnswerWithWholeGeoNumbersIsApplied() throws Exception {
        LocalServer server = LocalServer.shared(0);
        // the served answer, its geo values written as whole numbers
        server.proximity.registration = "{\"config_payload\":{\"o\":0,\"f\":3},\"beacons\":{\"Front door\":{}},"
                + "\"geo\":{\"accuracy\":25,\"max_age\":600,\"actionable\":200}}";
        // The finally block resets the answer so later tests get the default registration.
        try {
            startFromApp();
            // Waits for the restart, the registration and the applied geo values together, since
            // actionable stays null until the answer is read.
            drive(() -> engineStarts == 2 && server.proximity.devices.containsKey(Config.deviceId)
                    && Config.getInstance().actionable != null);
            Config config = Config.getInstance();
            assertEquals(25.0, config.accuracy, 0);
            assertEquals(600.0, config.maxAge, 0);
            assertEquals(200.0, config.actionable, 0);
            assertTrue(ELNOTECEngine.isELNOTECEngineRunning());
        } finally {
            server.proximity.registration = null;
        }
    }

    /**
     * A GPS fix at the town square with 10 m accuracy and the current wall time, delivered through
     * the shadow LocationManager; it is returned so a caller can move it and send it again.
     */
    private Location fixInTownSquare() {
        Location fix = new Location("gps");
        fix.setLatitude(52.5201);
        fix.setLongitude(13.4051);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return fix;
    }
}
