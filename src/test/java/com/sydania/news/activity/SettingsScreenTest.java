/*
 * Opens the settings activity as a user would, from the main activity's navigation drawer. Before
 * that, the served manifest is loaded and its push behaviour applied. Each test then works a
 * preference by calling its change or click listener directly. The shown PreferenceFragment is
 * looked up on every use, because opening a sub-screen replaces it in the content container. Push
 * state checked through UAirship lasts for the whole process, so landPush runs both inside setup
 * and after every test. Started intents are taken from shadows and checked for action and data, or
 * for target class and extras.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;

import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.push.PushManager;
import com.sydania.news.support.DateUtils;
import com.sydania.news.support.SharedPrefs;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import server.LocalServer;

/** The settings screen opened from the main screen's drawer, and what its preferences do. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Set once per class; openSettings reads the manifest through it, and the support-link test
     * builds the expected about-page URL from its base.
     */
    private static LocalServer server;
    /**
     * Rebuilt before each test by openSettings.
     */
    private SettingsActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.shared(0).pointAppHere();
    }

    /** The app reads the served manifest (with its pushBehavior) and sets push up as App does. */
    @Before
    public void openSettings() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Copies the served bytes unchanged, so the push behaviour tested is the manifest's own.
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), server.read("/client_manifest.xml"));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
        // Clears push state left by an earlier test before the manifest's push behaviour is
        // applied.
        landPush();
        // Must follow reloadManifest, so that getManifest returns the manifest just written.
        PushManager.getInstance(app).applySettings(app.getManifest().getPushBehavior());

        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(ViewIds.frn_nav_view);
        // Calling the drawer's selection handler with the settings menu item acts as a tap on that
        // item.
        main.onNavigationItemSelected(nav.getMenu().findItem(ViewIds.frn_nav_settings));
        // The start is recorded on the application's shadow, not on the main activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Idling the main looper lets the pending fragment transaction run, so shown() can find
        // the preference fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PreferenceFragment shown() {
        // After onPreferenceStartFragment this returns the sub-screen's fragment instead of the
        // root one.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference titled(String title) {
        // Only the notifications category is searched. Titles are compared with contentEquals
        // because getTitle returns a CharSequence.
        PreferenceCategory notifications = (PreferenceCategory) shown().findPreference("notifications");
        for (int i = 0; i < notifications.getPreferenceCount(); i++) {
            if (title.contentEquals(notifications.getPreference(i).getTitle())) {
                return notifications.getPreference(i);
            }
        }
        // Fails the test when no notification preference has the given title.
        throw new AssertionError("no preference " + title);
    }

    private static boolean change(Preference pref, Object value) {
        // Calls the listener directly rather than through the preference; the result is whether
        // the listener accepted the value.
        return pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value);
    }

    /** Push state is process-wide: each test starts and leaves it unset. */
    @After
    public void landPush() throws Exception {
        // Delegates to the push test's shared reset so both test classes clear the same state.
        com.sydania.news.push.AirshipPushTest.landPush();
    }

    @Test
    public void settingsScreenIsTitledSettings() {
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tagSwitchChangesTheProvidersTags() {
        assertEquals("1.0 (1)", shown().findPreference("info_app_version").getSummary());
        assertEquals("4.2.0", shown().findPreference("info_framework_version").getSummary());
        // The manifest's push behaviour has already turned the breaking tag on with the provider
        // before the switch is touched.
        assertTrue(UAirship.shared().getPushManager().getTags().contains("breaking"));
        Preference breaking = titled("Breaking news");
        assertTrue(change(breaking, false));
        assertFalse(UAirship.shared().getPushManager().getTags().contains("breaking"));
        // Turning a tag off must also be recorded in the JSON stored under
        // push_segmentation_tag_list, with that tag's status set to false.
        assertTrue(SharedPrefs.getString("push_segmentation_tag_list", "").contains("\"tag\":\"breaking\",\"title\":\"Breaking news\",\"status\":false"));
        assertTrue(change(breaking, true));
        assertTrue(UAirship.shared().getPushManager().getTags().contains("breaking"));

        // Turning the master alerts switch off must disable user notifications at the provider.
        assertTrue(change(shown().findPreference("set_push_alerts"), false));
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }

    @Test
    public void quietTimeIsSetAndAnEqualRangeRefused() {
        // Opens the quiet time sub-screen as a tap on its preference would, then idles so the
        // fragment replacement runs.
        activity.onPreferenceStartFragment(shown(), titled("Quiet time"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof QuietTimeSettingsFragment);
        assertTrue(change(shown().findPreference("enable_quiet_time"), true));
        assertTrue(UAirship.shared().getPushManager().isQuietTimeEnabled());

        Preference from = shown().findPreference("quiet_time_from");
        // The end here is 07:00, so a 07:00 start makes an equal range. The listener refuses it
        // and shows a toast.
        assertFalse(change(from, DateUtils.timeOfDayMillis(7, 0)));
        assertEquals("Quiet time must start and end at different times.", ShadowToast.getTextOfLatestToast());

        // From two minutes ago to 07:00 holds now, whatever the time of day.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -2);
        // Worked example: at 14:30 the start becomes 14:28, so the range 14:28 to 07:00 runs
        // across midnight and contains the current time.
        assertTrue(change(from, DateUtils.timeOfDayMillis(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))));
        assertTrue(UAirship.shared().getPushManager().isInQuietTime());
    }

    @Test
    public void supportLinksStartTheRightIntents() {
        // Each case gives a preference key, the expected action (null for an in-app page), and the
        // expected data string or URL.
        String[][] cases = {
                {"support_call_us", Intent.ACTION_DIAL, "tel:5550100"},
                {"support_send_tip", Intent.ACTION_SENDTO, "mailto:tips@station.example"},
                {"info_about", null, server.base() + "/pages/about.html"}};
        for (String[] c : cases) {
            Preference pref = shown().findPreference(c[0]);
            // Click listeners must report the click as handled.
            assertTrue(pref.getOnPreferenceClickListener().onPreferenceClick(pref));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (c[1] != null) {
                assertEquals(c[1], started.getAction());
                assertEquals(c[2], started.getDataString());
            } else {
                assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
                // The URL is matched anywhere in the string form of the extras, so the check does
                // not depend on a particular extra key.
                assertTrue(started.getExtras().toString().contains(c[2]));
            }
        }
    }

    @Test
    public void bugReportOpensAnEmailChooserWithTheUserId() throws Exception {
        Preference pref = shown().findPreference("support_report_bug");
        assertTrue(pref.getOnPreferenceClickListener().onPreferenceClick(pref));
        Intent chooser = null;
        // The chooser is not started synchronously by the click. The loop polls for up to 100
        // rounds of 50 ms (about five seconds), sleeping and idling the main looper each round.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:bugs@station.example", email.getDataString());
        // (?s) lets .* span line breaks, so the body must end with "User id: " followed by a run
        // of non-space characters.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*User id: \\S+"));
    }

    @Test
    public void captionScreenStoresWhatCaptionUtilsReads() {
        Preference captions = null;
        android.preference.PreferenceScreen root = shown().getPreferenceScreen();
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            PreferenceCategory category = (PreferenceCategory) root.getPreference(i);
            for (int j = 0; j < category.getPreferenceCount(); j++) {
                // The captions entry is taken to be the preference that declares a fragment; if
                // several did, the last one found would be used.
                if (category.getPreference(j).getFragment() != null) captions = category.getPreference(j);
            }
        }
        activity.onPreferenceStartFragment(shown(), captions);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.preference.ListPreference) shown().findPreference("caption_text_size")).setValue("30");
        // Worked number: a size of 30 gives 30 × 0.0533 / 15 = 0.1066, checked to within 1e-6.
        assertEquals(30 * 0.0533f / 15, com.sydania.news.support.CaptionUtils.getCaptionTextSize(activity), 1e-6);
    }
}
