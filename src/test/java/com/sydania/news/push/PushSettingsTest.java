/*
 * Checks PushManager against the process-wide Airship state. The tests cover how applySettings
 * merges stored tag states and the enable flag, how a preference change reaches the provider once
 * App has started its services, how an old install is migrated at start, how unread counts are
 * broadcast, and where extractUrl finds a push's link. Each test begins and ends with landPush,
 * which clears Airship and PushManager's singleton, so getInstance builds fresh state from that
 * test's own preferences. Tests that deliver a push send a C2DM receive broadcast to the app's
 * package and idle the main looper before checking the effect.
 */
package com.sydania.news.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sydania.news.App;
import com.sydania.news.support.SharedPrefs;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** PushManager's rules: tags and enable flag from the stored settings, unread broadcasts, push URLs. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @org.junit.BeforeClass
    public static void pointAppAtServer() throws Exception {
        // Points the app at the shared server once for the class, before any App start in it needs
        // the server.
        server.LocalServer.shared(0).pointAppHere();
    }
    private App app;

    @Before
    public void resetPush() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Clears push state before the test as well as after, so getInstance never returns a
        // manager built under another test's preferences.
        landPush();
    }

    /**
     * Builds a config with the airship provider and one tag per argument, each titled with its own
     * name. With no arguments the config holds only the provider.
     */
    private static PushConfig airshipConfig(String... tags) {
        PushProviderConfig airship = new PushProviderConfig();
        airship.setProviderId("airship");
        PushConfig config = new PushConfig();
        config.addProvider(airship);
        for (String t : tags) {
            PushTag tag = new PushTag();
            tag.setTag(t);
            tag.setTitle(t);
            config.addTag(tag);
        }
        return config;
    }

    /** Push state is process-wide: each test starts and leaves it unset. */
    @After
    public void landPush() throws Exception {
        AirshipPushTest.landPush();
    }

    @Test
    public void applySettingsKeepsStoredTagStatesAndTheEnablePref() {
        // The stored list marks breaking off and the enable flag is false before applySettings
        // reads them.
        SharedPrefs.putString("push_segmentation_tag_list", "[{\"tag\":\"breaking\",\"title\":\"breaking\",\"status\":false}]");
        SharedPrefs.putBoolean("set_push_alerts", false);

        PushManager.getInstance(app).applySettings(airshipConfig("breaking", "weather"));

        String vendor = "frankly-" + app.getString(com.app.resources.ResourceIds.framework_version) + "-android";
        // Expected tags are frankly, the vendor tag built from framework_version, and weather,
        // which is new and so on. Breaking is missing because its stored status is false.
        assertEquals(new HashSet<>(Arrays.asList("frankly", vendor, "weather")), UAirship.shared().getPushManager().getTags());
        // The stored false flag wins, so notifications stay off even though the provider is set
        // up.
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        // The stored list is rewritten to include weather with status true, which is what later
        // reads will find.
        assertTrue(SharedPrefs.getString("push_segmentation_tag_list", "").contains("{\"tag\":\"weather\",\"title\":\"weather\",\"status\":true}"));
    }

    @Test
    public void enablePrefChangeReachesTheProviderThroughApp() throws Exception {
        // App sets push up from the served manifest's pushBehavior.
        server.LocalServer local = server.LocalServer.shared(0).pointAppHere();
        java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "client_manifest.xml").toPath(), local.read("/client_manifest.xml"));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
        app.initServices();
        // The change takes effect within commit, as the assertion directly after it, with no idle,
        // shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("set_push_alerts", true).commit();
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("set_push_alerts", false).commit();
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }

    /** An update over an old install whose push settings were enabled but hold no tag configuration. */
    public static class OldPushPrefsApp extends App {
        @Override
        public void onCreate() {
            // Writes the old-style enabled flag before App.onCreate runs, so the start-up
            // migration finds it.
            getSharedPreferences("PushNotificationsSettings", Context.MODE_PRIVATE).edit()
                    .putBoolean("SettingsManager.PushNotificationsEnabled", true).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = OldPushPrefsApp.class)
    public void startMigratesOldPushSettingsWithoutTagConfig() {
        // has_checked_raycom being true shows the migration ran, and set_push_alerts being true
        // shows the old enabled state was carried over.
        assertTrue(app.getSharedPreferences("PushNotificationsSettings", Context.MODE_PRIVATE).getBoolean("has_checked_raycom", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("set_push_alerts", false));
    }

    @Test
    public void unreadCountIsBroadcastLocally() {
        // A config with no tags still activates the airship provider, which is enough for a
        // delivered message to count as unread.
        PushManager.getInstance(app).applySettings(airshipConfig());
        final int[] count = {-1};
        // Registered with LocalBroadcastManager, so only a local push.UPDATE_UNREAD_COUNT
        // broadcast reaches it, and the count stays -1 if none comes.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count[0] = intent.getIntExtra("unread_count", -1);
            }
        }, new IntentFilter("push.UPDATE_UNREAD_COUNT"));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("_uamid", "m7"));
        // Idling runs the receive and the local broadcast it causes, and the one delivered message
        // gives a count of 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count[0]);
    }

    @Test
    public void extractUrlTakesParseDataThenTheRichPushMessage() {
        // Parse data comes first: its open field is returned when it is a URL, and a value that is
        // not a URL gives null.
        assertEquals("http://127.0.0.1/story/1", PushManager.extractUrl(
                new Intent().putExtra("com.parse.Data", "{\"open\":\"http://127.0.0.1/story/1\"}")));
        assertNull(PushManager.extractUrl(new Intent().putExtra("com.parse.Data", "{\"open\":\"no url\"}")));

        // Without Parse data the URL comes from the inbox message named by the message: URI, so
        // that message must be delivered first.
        PushManager.getInstance(app).applySettings(airshipConfig());
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("_uamid", "m2").putExtra("com.urbanairship.listing.field2", "http://127.0.0.1/story/2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/story/2", PushManager.extractUrl(
                new Intent("com.urbanairship.VIEW_RICH_PUSH_MESSAGE", Uri.parse("message:m2"))));
    }
}
