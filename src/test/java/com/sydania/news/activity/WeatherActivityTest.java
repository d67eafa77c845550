/*
 * Robolectric tests open the weather screen from the drawer and from its settings and check what
 * it shows for reports served by the shared local server. Before each test the weather layer
 * labels are rewritten to this run's server, so the feeds load from it. waitForText sleeps, idles
 * the main looper, lays the window out and collects the text of every visible view, repeating
 * until the wanted text appears or, for null, until the progress bar is no longer visible.
 * Settings are driven as the screen does it: openSettings clicks the menu item and builds the
 * settings activity from the intent started for a result, and returnTo finishes that activity and
 * delivers its result code back to the weather screen.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.sydania.news.App;
import server.LocalServer;
import com.sydania.news.model.manifest.WeatherLayer;
import com.sydania.news.support.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather screen as the drawer opens it, against the server stand-in (stubs/server) and its
 * reports in stubs/server-data/weather.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once for the class; its base replaces the bundled host in the layer labels
        // before every test.
        server = LocalServer.shared(0).pointAppHere();
    }

    /** The bundled manifest names port 8480; the weather feeds are read from this run's server. */
    @Before
    public void pointFeedsHere() {
        pointWeatherFeedsAt(server.base());
    }

    @Test
    public void drawerOpensWeatherWithEveryBlockOfTheServedReport() {
        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        // Selecting the weather item starts an activity; the intent is taken from the
        // application's shadow and used to build the weather screen as the drawer would open it.
        main.onNavigationItemSelected(new RoboMenuItem(ViewIds.frn_nav_weather));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, next).setup().get();

        // The screen is ready once the location name shows; every expected string must then be
        // among the visible texts, with order not checked and duplicates allowed.
        List<String> texts = waitForText(weather, "Springfield");
        String[] expected = {"72°", "PARTLY CLOUDY", "60°", "80°", // conditions (today's low and high)
                "Feels Like", "74°", "Humidity", "65%", "Wind Speed", "5 mph", "Pressure", "30.01 inHg", // readings
                "Now", "73°", "4PM", "40%", // hourly
                "3-Day Forecast", "TODAY", "WED", "84°", "70%", // daily
                "Jane Doe", "Chief Meteorologist", "Storms later, high 80.", // today's forecast
                "Video Forecast", // video report
                "Radar", // radar block
                "Severe Thunderstorm Warning for Mecklenburg from 02:30AM until 12:30PM", // alert
                "06 : 25 AM", "08 : 10 PM", "09 : 00 AM", "11 : 30 PM", "Waxing Crescent"}; // sun and moon
        for (String text : expected) {
            // The message carries the full list of texts found, so a failure shows what the screen
            // did show.
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void settingsSwitchUnitAndLocation() throws Exception {
        // Without a chosen location the screen shows the Springfield report, which the first wait
        // relies on.
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitForText(weather, "Springfield");

        // Celsius: every temperature of the same report is shown in °C.
        WeatherSettingsActivity settings = openSettings(weather);
        // After switching to Celsius the same report shows converted values: 72°F is 22.2°C, shown
        // as 22°, and 80°F is 26.7°C, shown as 27°, while 72° must be gone.
        settings.findViewById(ViewIds.text_centigrade).performClick();
        List<String> texts = returnTo(weather, settings, "Springfield");
        assertTrue(texts.toString(), texts.contains("22°") && texts.contains("27°") && !texts.contains("72°"));

        // A location without a report: the no-weather message.
        settings = openSettings(weather);
        // Lakeside has no report, so returnTo waits on null (loading finished) and the empty
        // message must then be visible.
        clickLocation(settings, "Lakeside");
        returnTo(weather, settings, null);
        assertEquals(View.VISIBLE, weather.findViewById(ViewIds.text_empty_message).getVisibility());

        // My location with a device fix: the report served for those coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // LocationHelper is a process-wide singleton: it listens through the App it was built with
        java.lang.reflect.Field client = com.sydania.news.location.LocationHelper.class.getDeclaredField("apiClient");
        client.setAccessible(true);
        // The location manager that receives the fix must be the one of the context the helper's
        // client was built with, which can differ from this test's application, so that context is
        // read by reflection.
        Context helperApp = ((com.google.android.gms.common.api.GoogleApiClient) client.get(com.sydania.news.location.LocationHelper.getInstance())).getContext();
        LocationManager manager = (LocationManager) helperApp.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled before the fix is simulated; the coordinates 40.71,
        // -74.01 choose the report served for Harbor City.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.71);
        fix.setLongitude(-74.01);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        settings = openSettings(weather);
        clickLocation(settings, "My Location");
        // Idling after choosing My Location lets the location lookup run before the screen
        // reloads.
        idle();
        texts = returnTo(weather, settings, "Harbor City");
        assertTrue(texts.toString(), texts.contains("10°"));
    }

    /** A stored manifest without ad behaviour, which the video block allows: its video forecast still shows. */
    @Test
    public void storedManifestWithoutAdBehaviourShowsTheVideoForecast() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The regex removes only self-closing adBehavior and network elements that have
        // attributes; the result is stored and reloaded as the app's manifest before the screen is
        // built.
        String manifest = new String(server.read("/client_manifest.xml"), StandardCharsets.UTF_8)
                .replaceAll("<(adBehavior|network)\\s[^>]*/>", "");
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);

        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        List<String> texts = waitForText(weather, "Springfield");
        assertTrue(texts.toString(), texts.contains("Video Forecast"));
    }

    @Test
    public void deniedPermissionShowsSnackbar() {
        // Marking the grant-location dialog as already shown lets the permission path go on; with
        // no permission granted, choosing My Location must show the disabled-permission text and
        // keep a non-current location.
        SharedPrefs.putBoolean("grant_location_dialog_displyed", true);
        WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class).setup().get();
        clickLocation(settings, "My Location");
        idle();
        List<String> texts = texts(settings.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains(settings.getString(com.app.resources.ResourceIds.frn_alert_permission_disabled_location)));
        assertFalse(settings.weatherConfig.getCurrentLocation().isCurrentLocation());
    }

    private static WeatherSettingsActivity openSettings(WeatherActivity weather) {
        // The menu click starts settings for a result; that intent builds the settings activity
        // the weather screen asked for.
        shadowOf(weather).clickMenuItem(ViewIds.frn_menu_settings);
        Intent intent = shadowOf(weather).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WeatherSettingsActivity.class, intent).setup().get();
    }

    private static void clickLocation(WeatherSettingsActivity settings, String name) {
        ListView list = (ListView) settings.findViewById(ViewIds.list_locations);
        // The list is laid out first so it creates its child rows; only rows within the 4000 px
        // height are searched, and no match throws an AssertionError.
        layout(settings);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(ViewIds.text_location)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> returnTo(WeatherActivity weather, WeatherSettingsActivity settings, String wanted) {
        // The settings activity is finished first so its result code is set, then that code is
        // delivered to the weather screen with no data.
        settings.finish();
        shadowOf(weather).receiveResult(new Intent(settings, WeatherSettingsActivity.class), shadowOf(settings).getResultCode(), null);
        return waitForText(weather, wanted);
    }

    /** Runs the main looper until the screen shows the text (or the loads are done when null). */
    private static List<String> waitForText(Activity activity, String wanted) {
        // At most 100 rounds, each with a 50 ms sleep and 100 ms of looper time; the progress view
        // must exist, as it is read on every round.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            idle();
            layout(activity);
            texts = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            View progress = activity.findViewById(ViewIds.frn_progress_bar);
            // With wanted null the wait ends as soon as the progress bar is not VISIBLE, which is
            // how a location without a report is detected.
            if (wanted == null ? progress.getVisibility() != View.VISIBLE : texts.contains(wanted)) {
                return texts;
            }
        }
        throw new AssertionError("no " + wanted + " in " + texts);
    }

    private static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // The interruption is rethrown unchecked so the helpers that call this need not
            // declare it.
            throw new IllegalStateException(e);
        }
        // Advancing the looper clock by 100 ms also runs tasks posted with a delay that fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 480 by 4000 measure and layout gives every view a size, so lists create their
        // rows and the texts can be read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static List<String> texts(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped together with all their children, so only text a
        // user could see is collected, in view-tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Each non-null label has the bundled host prefix replaced by base; labels without that prefix
     * are left as they are.
     */
    public static void pointWeatherFeedsAt(String base) {
        for (WeatherLayer layer : ((App) RuntimeEnvironment.getApplication()).getManifest().getWeatherConfig().getLayers()) {
            if (layer.getLabel() != null) {
                layer.setLabel(layer.getLabel().replace("http://127.0.0.1:8480", base));
            }
        }
    }
}
