/*
 * Drives the app's map screens under Robolectric: the radar map, opened from the weather screen's
 * radar block and from the drawer, and the traffic map, opened from the drawer. Each test builds
 * the opening activity, follows the Intent it started into the map activity, then reads its
 * MapFragment fields to check the configuration, the settings sheet's rows and the overlays on the
 * map host. Map data load off the main thread, so the helpers poll. idle sleeps briefly and then
 * advances the main looper, and the loops repeat a tap or lookup up to 100 times until the
 * expected view appears. The earthquake feature path is counted in a static counter, so a test can
 * assert that it was never requested.
 */
package com.sydania.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.belronor.android.framework.map.MapOverlayHandle;
import com.belronor.android.framework.map.MapOverlayHost;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.sydania.news.activity.FranklyNewsActivity;
import com.sydania.news.activity.MainScreenTest;
import com.sydania.news.activity.RadarMapActivity;
import com.sydania.news.activity.TrafficMapActivity;
import com.sydania.news.activity.WeatherActivity;
import com.sydania.news.activity.WeatherActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;

/** The map screens as the app opens them, against the server stand-in (stubs/server-data/map). */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * Set once before any test by startServers and read both by the earthquake handler and by
     * openRadarMap.
     */
    private static LocalServer server;
    /**
     * Static and never reset, so its value covers every request to the earthquake path in this
     * class's run so far, not just the current test's.
     */
    private static final AtomicInteger earthquakeRequests = new AtomicInteger();

    @BeforeClass
    public static void startServers() throws Exception {
        server = LocalServer.shared(0).pointAppHere();
        // counts the requests for the locked overlay's features and serves them as the server would
        server.handle("/map/features/earthquakes.xml", exchange -> {
            // The count is taken first, so every request that reaches this path is counted
            // whatever happens after.
            earthquakeRequests.incrementAndGet();
            // Serves the bytes the server holds for the same path, so the overlay gets its normal
            // data and only the counting is added.
            byte[] body = server.read(exchange.getRequestURI().getPath());
            // The length given is the exact body size, and close ends the exchange so the client's
            // read can finish.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /**
     * Opens the radar map through the weather screen, then in the settings sheet picks None as the
     * layer, turns Storm Cells on and chooses Satellite. The effects are checked only after
     * dismiss and an idle.
     */
    @Test
    public void radarBlockOpensRadarMapWhoseSettingsAndTapsReachTheMap() {
        RadarMapActivity radar = openRadarMap();
        MapFragment fragment = (MapFragment) radar.getSupportFragmentManager().findFragmentById(ViewIds.frn_fragment_map);
        // The host is kept to find overlays by title and is cast to the map's click listener to
        // simulate taps.
        MapOverlayHost host = fragment.mapView.getOverlayHost();
        assertEquals("Radar", fragment.mapConfiguration.getLabel());
        assertEquals(View.VISIBLE, fragment.timestampView.getVisibility()); // the served radar layer loops

        // The settings sheet: the layer list, an overlay toggle and a map type reach the map on dismiss.
        radar.findViewById(ViewIds.frn_button_layers).performClick();
        // getLatestDialog returns the dialog shown most recently, here the sheet opened by the
        // click above.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = (ListView) sheet.findViewById(android.R.id.list);
        // Titles are read from the adapter rather than from row views, so the list need not be
        // laid out.
        List<String> rows = titles(list);
        // containsAll ignores order and extra rows, and the message prints the actual titles when
        // one is missing.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Radar", "None", "Storm Cells", "Traffic", "Satellite")));
        // Choosing None as the radar layer is what the hidden timestamp view below depends on.
        click(list, rows.indexOf("None"));
        click(list, rows.indexOf("Storm Cells"));
        click(list, rows.indexOf("Satellite"));
        sheet.dismiss();
        // Lets the main looper run the work that dismiss posted before the checks.
        idle();
        assertEquals(View.GONE, fragment.timestampView.getVisibility());
        assertTrue(overlay(host, "Storm Cells").isActive());
        // The first child of the app's map view is cast to the Google MapView to read the map type
        // the sheet chose.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, ((MapView) fragment.mapView.getChildAt(0)).getMap().getMapType());

        // A tap on a served storm cell opens its callout once the cells are loaded.
        View callout = null;
        // Storm cells arrive asynchronously, so each of up to 100 rounds idles (50 ms real sleep
        // plus 100 ms of looper time), taps and looks for a callout. If all rounds miss, callout
        // stays null and the title check throws a NullPointerException.
        for (int i = 0; i < 100 && callout == null; i++) {
            idle();
            ((GoogleMap.OnMapClickListener) host).onMapClick(new LatLng(35.3, -80.9));
            // The title view is found only while a callout is open in the map view, so a non-null
            // result ends the loop.
            callout = fragment.mapView.findViewById(ViewIds.geo_callout_title);
        }
        assertEquals("Storm Cell", ((TextView) callout).getText().toString());
    }

    /**
     * Taps the drawer's radar entry on the main screen and builds the radar activity from the
     * Intent it started, with no weather screen in between.
     */
    @Test
    public void drawerOpensRadarMapWithTheManifestsRadarLayerAtTheSelectedLocation() {
        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        MainScreenTest.tapDrawer(main, ViewIds.frn_nav_radar);
        // getNextStartedActivity takes the next Intent the application shadow recorded, so it is
        // read right after the tap.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RadarMapActivity radar = Robolectric.buildActivity(RadarMapActivity.class, next).setup().get();
        MapFragment fragment = (MapFragment) radar.getSupportFragmentManager().findFragmentById(ViewIds.frn_fragment_map);
        assertEquals("Radar", fragment.mapConfiguration.getLabel());
        assertEquals(new LatLng(35.22, -80.84), fragment.mapConfiguration.getLocation()); // Springfield, the default
    }

    @Test
    public void drawerOpensTrafficMapWithItsSettingsList() {
        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        // Selects the traffic entry through onNavigationItemSelected with a RoboMenuItem rather
        // than by tapping the drawer view.
        main.onNavigationItemSelected(new RoboMenuItem(ViewIds.frn_nav_traffic));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the class name is compared, which confirms that the drawer routes to the traffic
        // screen before that screen is built.
        assertEquals(TrafficMapActivity.class.getName(), next.getComponent().getClassName());
        TrafficMapActivity traffic = Robolectric.buildActivity(TrafficMapActivity.class, next).setup().get();
        // Lets posted main-thread work run before the layers button is clicked.
        idle();
        traffic.findViewById(ViewIds.frn_button_layers).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TrafficMapSetting setting = ((TrafficMapSettingAdapter) list.getAdapter()).getSetting(i);
            // Each row becomes its title with a trailing star when its setting is selected, for
            // example Radar*, so one containsAll checks both names and selection.
            rows.add(setting.title + (setting.selected ? "*" : ""));
        }
        // On this screen Radar, Traffic and Normal are expected selected by default, while None
        // and Storm Cells are not.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Radar*", "None", "Traffic*", "Storm Cells", "Normal*")));
    }

    @Test
    public void anOverlayWhosePurchaseIsUnconfirmedIsNeitherOfferedFetchedNorTappable() {
        RadarMapActivity radar = openRadarMap();
        MapFragment fragment = (MapFragment) radar.getSupportFragmentManager().findFragmentById(ViewIds.frn_fragment_map);
        // Earthquakes is on by default, but its feature waits for a purchase: no handle for the sheet's choices to reach
        List<String> overlays = new ArrayList<>();
        for (MapOverlayHandle overlay : fragment.mapView.getOverlayHost().getOverlays()) {
            overlays.add(overlay.getTitle());
        }
        // The exact ordered list shows the other three overlays registered and Earthquakes absent.
        assertEquals("[Traffic, Storm Cells, Buoys]", overlays.toString());
        // Twenty idle-and-tap rounds at one fixed point give any pending load time to finish and
        // any callout time to open before the absence checks.
        for (int i = 0; i < 20; i++) {
            idle();
            ((GoogleMap.OnMapClickListener) fragment.mapView.getOverlayHost()).onMapClick(new LatLng(36.6, -82.6));
        }
        assertNull(fragment.mapView.findViewById(ViewIds.geo_callout_title));
        // Zero requests to the earthquake path shows that the feature was never fetched, even
        // after the polling above.
        assertEquals(0, earthquakeRequests.get());
    }

    @Test
    public void aTappedBuoyShowsItsReadingsInTheUsersUnits() {
        RadarMapActivity radar = openRadarMap();
        MapFragment fragment = (MapFragment) radar.getSupportFragmentManager().findFragmentById(ViewIds.frn_fragment_map);
        radar.findViewById(ViewIds.frn_button_layers).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = (ListView) sheet.findViewById(android.R.id.list);
        click(list, titles(list).indexOf("Buoys"));
        sheet.dismiss();

        // The unit keys are written before the tap, so the callout that opens next formats with
        // them.
        chooseUnits("f", "mph", "feet", "inches");
        assertEquals("Station 41004\nAir temperature: 68.00°F\nWater temperature: 77.00°F\nWind: 10 mph\nWave height: 5.00 ft\nPressure: 29.92 in",
                tapBuoy(fragment));
        // Closing the callout first lets tapBuoy wait for it to go and then open a fresh one that
        // reads the new units.
        fragment.mapView.findViewById(ViewIds.geo_callout_close_btn).performClick();
        chooseUnits("c", "kph", "meter", "mb");
        // Same readings converted: 68°F is 20°C, 77°F is 25°C, 10 mph is about 16 km/h, 5 ft is
        // 1.52 m and 29.92 in is about 1013 mb.
        assertEquals("Station 41004\nAir temperature: 20.00°C\nWater temperature: 25.00°C\nWind: 16 km/h\nWave height: 1.52 m\nPressure: 1013 mb",
                tapBuoy(fragment));
    }

    private static void chooseUnits(String temperature, String speed, String height, String pressure) {
        // All four keys go into one commit, which writes synchronously, so the next tap already
        // sees them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("temperature_units", temperature).putString("wind_speed_units", speed)
                .putString("height_units", height).putString("pressure_units", pressure).commit();
    }

    /** Once no callout is open, taps the served buoy until its callout opens and returns the callout's row. */
    private static String tapBuoy(MapFragment fragment) {
        // First waits up to 100 idle rounds for any open callout to close, so the title found
        // below belongs to a new callout.
        for (int i = 0; i < 100 && fragment.mapView.findViewById(ViewIds.geo_callout_title) != null; i++) {
            idle();
        }
        View callout = null;
        // Then taps the buoy's point until a callout title appears, with the same 100-round limit
        // as the storm cell loop.
        for (int i = 0; i < 100 && callout == null; i++) {
            idle();
            ((GoogleMap.OnMapClickListener) fragment.mapView.getOverlayHost()).onMapClick(new LatLng(32.5, -79.1));
            callout = fragment.mapView.findViewById(ViewIds.geo_callout_title);
        }
        assertEquals("Marine Observation", ((TextView) callout).getText().toString());
        ListView rows = (ListView) fragment.mapView.findViewById(ViewIds.geo_callout_content);
        // The first row is built straight from the adapter with no convertView, so its text is
        // read without the list laying out children.
        View row = rows.getAdapter().getView(0, null, rows);
        return ((TextView) row.findViewById(ViewIds.buoy_geocallout_content)).getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The cast holds for the settings sheet on both map screens; a title missing from the
            // result later gives indexOf -1.
            rows.add(((TrafficMapSettingAdapter) list.getAdapter()).getSetting(i).title);
        }
        return rows;
    }

    /** The weather screen's radar block opens the radar map. */
    private static RadarMapActivity openRadarMap() {
        // Points the weather feeds at the shared server before the activity is built, so its first
        // load uses them.
        WeatherActivityTest.pointWeatherFeedsAt(server.base());
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The cover view shows up only after the weather data load, so this polls up to 100 rounds
        // before clicking it.
        for (int i = 0; i < 100 && weather.findViewById(ViewIds.frn_view_cover) == null; i++) {
            idle();
        }
        weather.findViewById(ViewIds.frn_view_cover).performClick();
        // The block starts the radar map for a result, so the Intent is read from the activity's
        // shadow, not the application's.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(weather).getNextStartedActivityForResult();
        // Masking keeps the low 16 bits, so a code of 0x10064 becomes 0x64, which is 100.
        assertEquals(100, started.requestCode & 0xffff); // the support library adds the fragment's index above
        return Robolectric.buildActivity(RadarMapActivity.class, started.intent).setup().get();
    }

    private static void click(ListView list, int position) {
        // Passes null as the view and the position as the id, which is all the sheet's item
        // listener is given.
        list.performItemClick(null, position, position);
    }

    /**
     * A linear search on exact titles that fails the test with the missing title instead of
     * returning null.
     */
    private static MapOverlayHandle overlay(MapOverlayHost host, String title) {
        for (MapOverlayHandle overlay : host.getOverlays()) {
            if (overlay.getTitle().equals(title)) return overlay;
        }
        throw new AssertionError("no overlay " + title);
    }

    private static void idle() {
        try {
            // The real sleep gives background threads time to progress, then the looper advances
            // 100 ms of virtual time to run the callbacks they posted. An interrupt is rethrown
            // unchecked, so callers need no throws clause.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
