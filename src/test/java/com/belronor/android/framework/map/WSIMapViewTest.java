/*
 * Drives a WSIMapView end to end under Robolectric against a local server whose base is published
 * through the news.server.map system property for the whole class. The single test takes the view
 * through its lifecycle and selects the Radar layer through the overlay host, then loops the
 * served frames. It goes on to toggle overlays, open callouts with simulated map taps, change the
 * map type and stop the animation. Recorder collects what the view reports through
 * CalloutListener. runUntil advances both real time and the main looper so that background loads
 * and posted UI work can finish.
 */
package com.belronor.android.framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WSIMapViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before any view is built so the view picks up the local server; clearServer removes
        // it so it does not carry over into other test classes.
        System.setProperty("news.server.map", LocalServer.shared(0).base());
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty("news.server.map");
    }

    /** Records the frames and overlay updates the map view reports. */
    static class Recorder implements CalloutListener {
        /**
         * One entry per onCalloutAnimated call, in call order, which the whole-loop substring
         * check relies on; updatedOverlays may hold the same title more than once.
         */
        final List<Long> frameTimes = new ArrayList<Long>();
        final List<String> updatedOverlays = new ArrayList<String>();

        @Override public void onCalloutShown() {}
        @Override public void onCalloutAnimated(int item, int total, long time) { frameTimes.add(time); }
        @Override public void onRasterOptionsChanged(RefreshMode mode) {}
        @Override public void onRasterStyleChanged(PastFutureMode mode) {}
        @Override public void onOverlaySelected(MapOverlayHandle overlay) { updatedOverlays.add(overlay.getTitle()); }
        @Override public void onOverlayDeselected(MapOverlayHandle overlay) {}
        @Override public boolean interceptCalloutView(View view) { return false; }
        @Override public void onCalloutDismissed() {}
    }

    /**
     * Finds a layer by key and fails the test with the missing name; overlay below matches on
     * display title instead, such as "Storm Cells" rather than the settings key "StormCells".
     */
    private static MapConfigSource layer(MapOverlayHost host, String title) {
        for (MapConfigSource layer : host.getLayers()) {
            if (layer.getKey().equals(title)) return layer;
        }
        throw new AssertionError("no layer " + title);
    }

    private static MapOverlayHandle overlay(MapOverlayHost host, String title) {
        for (MapOverlayHandle overlay : host.getOverlays()) {
            if (overlay.getTitle().equals(title)) return overlay;
        }
        throw new AssertionError("no overlay " + title);
    }

    /**
     * Up to 100 rounds, each sleeping 20 ms of real time for worker threads and then moving the
     * looper 100 ms; it returns quietly on timeout, so callers assert the condition afterwards.
     */
    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void radarMapLoopsServedFramesShowsCalloutsOfTappedFeaturesAndAppliesLayerOverlaysAndMapType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WSIMapView view = new WSIMapView(activity);
        activity.setContentView(view);
        // The view is initialized and then taken through onCreate, onStart and onResume in that
        // order, mirroring the onPause, onStop and onDestroy calls at the end.
        view.initialize("member", "map");
        view.onCreate(null);
        view.onStart();
        view.onResume();
        final Recorder recorder = new Recorder();
        view.setCalloutListener(recorder);
        MapOverlayHost host = view.getOverlayHost();

        MapConfigSource radar = layer(host, "Radar");
        assertTrue(radar.accepts(RefreshMode.LOOPING));
        // The NONE layer refuses looping, so only real layers accept it.
        assertFalse(layer(host, "None").accepts(RefreshMode.LOOPING));
        assertEquals(activity.getResources().getIdentifier("legend_radar", "drawable", activity.getPackageName()), radar.getLegendResId());
        host.addLayer(radar);
        host.setRefreshMode(RefreshMode.LOOPING);
        assertEquals(RefreshMode.LOOPING, host.getRefreshMode());

        // the loop may show a first frame before the load's restart message, so a whole loop is looked for
        final String loop = "1765872000000, 1765872300000, 1765872600000, 1765872000000";
        runUntil(() -> recorder.frameTimes.toString().contains(loop));
        // The recorded list is the failure message, which shows the frames actually seen.
        assertTrue(recorder.frameTimes.toString(), recorder.frameTimes.toString().contains(loop));

        overlay(host, "Storm Cells").enable();
        overlay(host, "Traffic").disable();
        // Enabling through the handle is stored in GeodataLayers under the key StormCells, not
        // under the display title.
        assertTrue(view.settings.getSettings(GeodataLayers.class).isOverlayEnabled("StormCells"));
        runUntil(() -> recorder.updatedOverlays.contains("Storm Cells"));
        // each of the two settings changes may reload the enabled overlays (one or two updates, by timing)
        assertEquals("[Storm Cells]", new java.util.TreeSet<String>(recorder.updatedOverlays).toString());
        assertTrue(overlay(host, "Storm Cells").isActive());
        assertFalse(overlay(host, "Traffic").isActive());
        // The served data yields exactly one storm cell feature in that overlay's collection.
        assertEquals(1, view.overlayManager.getCollection("StormCells").getFeatures().size());

        // A tap on a served storm cell opens its callout with the cell's fields; closing hides it.
        overlay(host, "Traffic").enable();
        runUntil(() -> recorder.updatedOverlays.contains("Traffic"));
        host.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.3, -80.9), 12f));
        view.overlayController.onMapClick(new LatLng(35.3, -80.9));
        assertEquals("Storm Cell", ((TextView) view.calloutView.findViewById(com.app.resources.ViewIds.geo_callout_title)).getText().toString());
        ListView rows = (ListView) view.calloutView.findViewById(com.app.resources.ViewIds.geo_callout_content);
        assertEquals(1, rows.getAdapter().getCount());
        // All the cell's fields arrive as one row, joined by newlines.
        assertEquals("Cell A12\nMovement: NE at 25 mph\nHail: 0.75 in\nTop: 38000 ft", rows.getAdapter().getItem(0).toString());
        view.overlayController.onClose();
        // Closing is not immediate, so the test waits for calloutView to become null before the
        // next tap.
        runUntil(() -> view.calloutView == null);
        // A tap at a second point picks the traffic incident and builds a new callout.
        view.overlayController.onMapClick(new LatLng(35.22, -80.84));
        assertEquals("Traffic Incident", ((TextView) view.calloutView.findViewById(com.app.resources.ViewIds.geo_callout_title)).getText().toString());

        host.setMapType(MapType.SATELLITE);
        // MapType.SATELLITE reaches the underlying map as GoogleMap.MAP_TYPE_SATELLITE.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, view.mapFragment.getMap().getMapType());

        host.setRefreshMode(RefreshMode.STATIC);
        int shown = recorder.frameTimes.size();
        // Two seconds of looper time in STATIC mode must add no frames; the check after it keeps
        // the comparison from passing with an empty list.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(shown, recorder.frameTimes.size());
        assertNotEquals(0, shown);
        view.onPause();
        view.onStop();
        view.onDestroy();
    }
}
