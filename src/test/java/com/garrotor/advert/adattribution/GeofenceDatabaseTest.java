/*
 * Robolectric test of how GeofenceDatabase joins stored events with beacon rows. It clears the
 * private singleton and stores two beacons that share UUID and major but differ in minor, name and
 * segment. It then inserts one ENTER event for b1 and checks the stored event's JSON.
 */
package com.garrotor.advert.adattribution;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceDatabaseTest {

    /**
     * A beacon event takes the name and segment of its own beacon, not of any beacon row.
     */
    @Test
    public void beaconEventJoinsItsOwnBeacon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the helper is a process-wide singleton: a fresh one on this test's files, not an earlier test's
        java.lang.reflect.Field instance = GeofenceDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static instance makes getInstance below create a new helper.
        instance.set(null, null);
        GeofenceDatabase db = GeofenceDatabase.getInstance(app);
        // b1 is Lobby with segment 3 and b2 is Gate with segment 4. An event joined to the wrong
        // row would report Gate and 4 instead of Lobby and 3.
        db.replaceRegionsAndBeacons(Arrays.<Object>asList(
                new BeaconRegion("b1", "Lobby", "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 1, 2, "-70", 35.2, -80.8, 10, 3, 0),
                new BeaconRegion("b2", "Gate", "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 1, 3, "-70", 35.2, -80.8, 10, 4, 0)));
        db.insertEvents(Collections.<GeofenceEvent>singletonList(
                new BeaconGeofenceEvent(GeofenceEvent.EventType.ENTER, "b1", "-60")));

        // Events come back keyed by integer id in a LinkedHashMap; one insert gives exactly one
        // entry.
        LinkedHashMap<Integer, JSONObject> events = db.getEventJsonById();
        assertEquals(1, events.size());
        JSONObject event = events.values().iterator().next();
        assertEquals("Lobby", event.optString("monitored_name"));
        assertEquals(3, event.optInt("monitored_segment_id"));
        assertEquals("ENTER", event.optString("type"));
    }
}
