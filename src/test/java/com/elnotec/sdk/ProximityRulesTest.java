/*
 * Robolectric tests that drive the proximity managers directly. Each test points the app at the
 * shared local server and sets the device and application ids. It clears the managers' static
 * instances, then feeds JSON actions, a nearby response, region signals, a registration reply or a
 * push intent. Finally it checks what was stored, applied, notified or posted. The two restart
 * tests set ELNOTECService.restartedByOs and null an instance mid-test, so the next getInstance
 * cannot reuse the object built before the restart. Actions come from the action helper and
 * locations from at.
 */
package com.elnotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.elnotec.sdk.actions.ActionManager;
import com.elnotec.sdk.actions.FrequencyStore;
import com.elnotec.sdk.alias.NearbyManager;
import com.elnotec.sdk.alias.NearbyReason;
import com.elnotec.sdk.alias.RegistrationCallback;
import com.elnotec.sdk.alias.RegistrationManager;
import com.elnotec.sdk.config.Config;
import com.elnotec.sdk.config.FeatureFlags;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.sdk.regions.RegionEventBinding;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.SignalEventType;
import com.elnotec.sdk.regions.geo.GeoRegion;
import com.elnotec.sdk.regions.geo.GeoRegionListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * The rules the proximity jobs rest on: when actions fire, the nearby cache across a restart, region
 * transitions and their persistence, and the server's feature bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ProximityRulesTest {
    /**
     * One geofence signal with id s1, centred at 52.52, 13.405 with radius 150. The action helper
     * ties every action to s1 through signal_ids, so a signal built on this region is the one
     * those actions answer to.
     */
    static final String SQUARE = "{\"type\":\"geofence\",\"id\":\"s1\",\"name\":\"Square\","
            + "\"geofence\":{\"latitude\":52.52,\"longitude\":13.405,\"radius\":150}}";

    @Before
    public void setUp() throws Exception {
        // Sends the SDK's server URLs to the shared local server before any manager can issue a
        // request.
        LocalServer.shared(0).pointAppHere();
        ELNOTECService.appContext = RuntimeEnvironment.getApplication();
        // Each test starts as a normal start; only the restart tests flip this flag, and they do
        // so after their first manager has run.
        ELNOTECService.restartedByOs = false;
        Config.deviceId = "d1";
        Config.applicationId = "app-7";
        Config.locationEnabled = true;
        // Stores app-7 under ELNOTEC_APPLICATION_ID in the default preferences as well as in
        // Config, so both places hold the same id.
        PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).edit().putString("ELNOTEC_APPLICATION_ID", "app-7").commit();
        // setUp calls the @After method itself, so the static managers are cleared before each
        // test as well as after it.
        dropManagers();
    }

    /** The managers live in static fields; each test starts and ends without them. */
    @After
    public void dropManagers() {
        ActionManager.instance = null;
        NearbyManager.instance = null;
        RegionManager.instance = null;
        FeatureFlags.instance = null;
    }

    /**
     * Builds an action of type none for the given event and frequency, bound to s1, with empty
     * meta, prereqs and valid_times. The extra text is added just before the closing brace. A
     * caller that supplies its own prereqs or valid_times must first remove the default empty key
     * with replace, as the first test does, or the object would carry that key twice.
     */
    static String action(String id, String event, int frequency, String extra) {
        return "{\"id\":\"" + id + "\",\"action\":\"none\",\"event\":\"" + event + "\",\"frequency\":" + frequency
                + ",\"meta\":{},\"signal_ids\":[\"s1\"],\"prereqs\":[],\"valid_times\":[]" + extra + "}";
    }

    /**
     * Wraps a plain Location with provider test in the SDK's RoxLocation.
     */
    static RoxLocation at(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return new RoxLocation(location);
    }

    @Test
    public void actionsFireOnTheirEventWithinValidTimesFrequencyAndPrerequisites() throws Exception {
        // Seeds the last-fired time of muted at 30 minutes ago (30 × 60000 ms) in the default
        // preferences. FrequencyStore.getLastFired reads it back below.
        long halfHourAgo = System.currentTimeMillis() - 30 * 60000L;
        PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).edit().putLong("muted", halfHourAgo).commit();
        // Six actions: muted has frequency 60, later has a valid time that starts far in the
        // future, and after-muted and not-after-muted have prerequisites on muted. on-exit and
        // dwell listen for other events, so one ENTRY signal separates every rule.
        ActionManager.getInstance().updateActions(new JSONArray("["
                + action("muted", "entry", 60, "") + ","
                + action("later", "entry", 0, ",\"valid_times\":[{\"s\":\"2999-01-01T00:00:00.000Z\"}]").replace("\"valid_times\":[],", "") + ","
                + action("after-muted", "entry", 0, ",\"prereqs\":[{\"id\":\"muted\",\"max_minutes\":3,\"min_minutes\":0,\"fired\":true}]").replace("\"prereqs\":[],", "") + ","
                + action("not-after-muted", "entry", 0, ",\"prereqs\":[{\"id\":\"muted\",\"max_minutes\":10,\"min_minutes\":0,\"fired\":false}]").replace("\"prereqs\":[],", "") + ","
                + action("on-exit", "exit", 0, "") + ","
                + action("dwell", "dwell_inside", 0, "") + "]"));

        ActionManager.getInstance().onRegionSignal(new RegionEventBinding(new GeoRegion(new JSONObject(SQUARE)), SignalEventType.ENTRY));

        // muted keeps its 30-minute-old timestamp: with frequency 60 it is not fired again 30
        // minutes later.
        assertEquals(halfHourAgo, FrequencyStore.getLastFired("muted"));
        // later has not yet reached its valid time, so nothing records a firing for it.
        assertEquals(0, FrequencyStore.getLastFired("later"));
        // after-muted needs muted fired between 0 and 3 minutes ago; it fired 30 minutes ago, so
        // the prerequisite fails.
        assertEquals(0, FrequencyStore.getLastFired("after-muted"));
        // not-after-muted needs muted not fired within the last 10 minutes; 30 minutes meets that,
        // so it fires and gets a timestamp.
        assertTrue(FrequencyStore.getLastFired("not-after-muted") > 0);
        // An exit action and a dwell action do not answer an ENTRY signal.
        assertEquals(0, FrequencyStore.getLastFired("on-exit"));
        assertEquals(0, FrequencyStore.getLastFired("dwell"));
    }

    @Test
    public void nearbyCacheIsServedAfterARestartWhenCloseAndFresh() throws Exception {
        JSONObject response = new JSONObject("{\"actions\":[],\"signals\":[" + SQUARE + "],"
                + "\"meta\":{\"radius_meters\":5000,\"radius_update_meters\":200,\"expires_in_minutes\":30}}");
        // Caches a response whose meta sets an update radius of 200 and an expiry of 30 minutes,
        // taken at the square's centre.
        NearbyManager.getInstance().handleNearbyResponse(response, at(52.52, 13.405));

        ELNOTECService.restartedByOs = true;
        NearbyManager.instance = null;
        RegionManager.instance = null;
        // 300 differs from the cached 200, so reading 200 afterwards shows that the cached meta
        // was applied again.
        Config.updateRadiusMeters = 300;
        // 52.521 is 0.001 degrees of latitude, about 111 m, north of where the response was
        // cached. That is inside the 200 m update radius and well within the 30-minute expiry, so
        // the cache qualifies.
        NearbyManager.getInstance().requestNearby(at(52.521, 13.405), null, NearbyReason.LOCATION, 0);
        // served at once from the cache: its meta and regions are applied without a request
        assertEquals(200, Config.updateRadiusMeters);
        assertEquals(1, RegionManager.getInstance().getGeoRegions().size());
    }

    @Test
    public void regionsNotifyOnlyOnTransitionsAndRestoreTheirStateAfterARestart() throws Exception {
        final List<String> seen = new ArrayList<>();
        RegionManager manager = RegionManager.getInstance();
        // Records each enter and exit callback as text, so the order of notifications can be
        // compared as one string.
        manager.geoListeners.add(new GeoRegionListener() {
            @Override
            public void onGeoRegionEntered(GeoRegion region) {
                seen.add("in " + region.identifier);
            }

            @Override
            public void onGeoRegionExited(GeoRegion region) {
                seen.add("out " + region.identifier);
            }
        });
        JSONArray signals = new JSONArray("[" + SQUARE + "]");
        manager.loadGeoRegions(signals);
        // s1 starts outside, so an outside report is no transition and gives no exit.
        manager.onGeoOutside("s1");
        manager.onGeoInside("s1");
        // A second inside report repeats the state and gives no second entry.
        manager.onGeoInside("s1");
        manager.onGeoOutside("s1");
        manager.onGeoInside("s1");
        assertEquals("[in s1, out s1, in s1]", seen.toString());

        // Simulates a restart: a new RegionManager loads the same signals, and isInside must come
        // back true from the stored state, since no signal follows the restart.
        ELNOTECService.restartedByOs = true;
        RegionManager.instance = null;
        RegionManager.getInstance().loadGeoRegions(signals);
        assertTrue(RegionManager.getInstance().isInside("s1"));
    }

    @Test
    public void registrationFeatureBitmapSwitchesNearbyByLocation() throws Exception {
        // Before any registration reply, nearby by location is enabled.
        assertTrue(FeatureFlags.getInstance().isEnabled(com.elnotec.sdk.config.Feature.NEARBY_LOCATION));
        // The reply carries a config_payload with the fields o and f. RegistrationCallback is
        // given the RegistrationManager and handles the reply as a 200 success.
        new RegistrationCallback(RegistrationManager.getInstance()).onSuccess(200, null,
                new JSONObject("{\"config_payload\":{\"o\":0,\"f\":1}}"));
        // Clearing the instance means the false result below cannot come from the FeatureFlags
        // object checked above.
        FeatureFlags.instance = null;
        assertFalse(NearbyManager.getInstance().requestNearbyLocation(at(52.52, 13.405)));
    }

    @Test
    public void webhookActionPostsToItsUrlAndBroadcastsLocally() throws Exception {
        LocalServer server = LocalServer.shared(0);
        final List<String> posted = new ArrayList<>();
        // Collects the broadcast_json extra of each webhook_posted broadcast, so the test can see
        // what the SDK reports after posting.
        LocalBroadcastManager.getInstance(ELNOTECService.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                posted.add(intent.getStringExtra("broadcast_json"));
            }
        }, new IntentFilter("com.elnotec.sdk.webhook_posted"));
        // Swaps the action type none for webhook and adds a url on the local server's logs
        // endpoint; the action answers exit events.
        ActionManager.getInstance().updateActions(new JSONArray("[" + action("hook", "exit", 0,
                ",\"url\":\"" + server.base() + "/api/v4/beacons/logs\"").replace("\"none\"", "\"webhook\"") + "]"));

        ActionManager.getInstance().onRegionSignal(new RegionEventBinding(new GeoRegion(new JSONObject(SQUARE)), SignalEventType.EXIT));
        // The post and its broadcast happen asynchronously, so the test polls until exactly one
        // broadcast has arrived.
        ProximityEngineTest.await(() -> posted.size() == 1);
        assertTrue(posted.get(0).contains("\"trigger\":{\"id\":\"s1\""));
        boolean received = false;
        // Reads the server's logs under the list's own lock and looks for an entry that has a
        // trigger and whose action id is hook.
        synchronized (server.proximity.logs) {
            for (com.google.gson.JsonObject log : server.proximity.logs) {
                received |= log.has("trigger") && "hook".equals(log.getAsJsonObject("action").get("id").getAsString());
            }
        }
        assertTrue(received);
    }

    @Test
    public void pushMessageIsShownAsNotification() throws Exception {
        // A push intent whose com.elnotec.remote extra holds a JSON message; handleGcmIntent turns
        // it into a notification.
        Intent push = new Intent().putExtra("com.elnotec.remote", "{\"message\":\"Sale today\"}");
        ELNOTECService.handleGcmIntent(push);
        NotificationManager notifications = (NotificationManager) ELNOTECService.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the id it is posted under and checks that its title extra
        // is the message text.
        assertEquals("Sale today", shadowOf(notifications).getNotification(25828181).extras.getString("android.title"));
    }
}
