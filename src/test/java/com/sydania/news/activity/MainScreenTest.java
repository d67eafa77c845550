/*
 * Tests the main screen, the story screen, single-section lists, the drawer and push handling
 * against local HTTP servers, and provides helpers that other test classes call. The class points
 * the shared server at the app once. Before each test the manifest's feed URLs are rewritten to
 * that server, and after each test push state is cleared through AirshipPushTest. Most checks
 * poll: idle sleeps and runs the main looper, layout measures the window at 480x800, and
 * waitForText repeats both until find sees a shown TextView with the text, which clickRow can then
 * tap. ServedApp, used through @Config, saves the served manifest before the App starts.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.fragment.StoryListFragment;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.push.AirshipPushTest;
import com.sydania.news.support.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.LocalServer;

/**
 * The main screen with the bundled manifest and the feeds of the local server stand-in (this run's
 * shared one, whatever its port), a tap on a story, and the states of a story list whose feed fails;
 * its drawer as a served manifest sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Base URL of the shared server, used to build feed and story URLs.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalServer.shared(0).pointAppHere().base();
        // Clears any leftover push state before the first test of this class.
        AirshipPushTest.landPush();
    }

    /** The bundled manifest names port 8480; the feeds are read from this run's server. */
    @Before
    public void pointFeedsHere() {
        // The Feed objects belong to the App's manifest. A name already rewritten no longer holds
        // the bundled address, so a repeated run changes nothing.
        for (Section section : ((App) RuntimeEnvironment.getApplication()).getManifest().getSections()) {
            for (Feed feed : section.getFeeds()) {
                feed.setName(feed.getName().replace("http://127.0.0.1:8480", base));
            }
        }
    }

    /** An app started with the served manifest saved by an earlier download, in a fresh process. */
    public static class ServedApp extends App {
        @Override
        public void onCreate() {
            // Runs before super.onCreate, so the file and the flag are in place when the App
            // starts.
            try {
                AirshipPushTest.landPush();
                Files.write(new File(getFilesDir(), "client_manifest.xml").toPath(), manifest().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions, so failures are wrapped.
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, so the flag is stored before super.onCreate runs.
            android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("server_manifest", true).commit();
            super.onCreate();
        }

        String manifest() throws Exception {
            // Takes the manifest from the shared server's data, not the bundled one.
            return new String(LocalServer.shared(0).read("/client_manifest.xml"), StandardCharsets.UTF_8);
        }
    }

    /** Push state is process-wide: forgotten, each test's App start sets it up anew from the bundled manifest. */
    @After
    public void forgetPush() throws Exception {
        AirshipPushTest.landPush();
    }

    /**
     * A first start (push set up from the bundled manifest) whose served manifest lacks its weather,
     * traffic-map and push elements: the launcher downloads it and the main screen hides their items.
     */
    @Test
    public void firstStartDrawerHidesWeatherRadarTrafficAndInboxThatTheServedManifestLacks() throws Exception {
        // A second server over the same stub data, with its own temporary state folder, so its
        // handler leaves the shared server as it is.
        LocalServer served = new LocalServer(new File("stubs/server-data"), Files.createTempDirectory("server-state").toFile(), 0);
        served.handle("/client_manifest.xml", exchange -> {
            // Removes each self-closing element whose name starts with weather, traffic-map or
            // push, such as <weather-radar url="a"/>, through to its closing "/>". The pattern
            // needs whitespace after the name, so a bare <push/> stays, and so do elements with a
            // separate closing tag.
            byte[] body = new String(served.read("/client_manifest.xml"), StandardCharsets.UTF_8)
                    .replaceAll("<(weather|traffic-map|push)[-\\w]*\\s[^>]*/>", "").getBytes(StandardCharsets.UTF_8);
            // The length is the byte count after removal, as the response header needs.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            // Moves the app to this server for the launcher's download.
            served.pointAppHere();
            Intent next = LauncherActivityTest.launch((App) RuntimeEnvironment.getApplication());
            Menu drawer = drawer(Robolectric.buildActivity(FranklyNewsActivity.class, next).setup().get());
            // Each of these items must be hidden; the item's title is the failure message.
            for (int id : new int[] {ViewIds.frn_nav_weather, ViewIds.frn_nav_radar, ViewIds.frn_nav_traffic, ViewIds.frn_nav_inbox}) {
                assertFalse(drawer.findItem(id).getTitle().toString(), drawer.findItem(id).isVisible());
            }
        } finally {
            // Done in finally, so later tests get the shared server back even when an assertion
            // failed; only then is this server stopped.
            LocalServer.shared(0).pointAppHere();
            served.stop();
        }
    }

    @Test
    @Config(application = ServedApp.class)
    public void drawerOfTheServedManifestShowsItsScreensAndATapOpensTheInbox() {
        // Under ServedApp the App started with the served manifest, so no launcher run is needed.
        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        for (int id : new int[] {ViewIds.frn_nav_weather, ViewIds.frn_nav_radar, ViewIds.frn_nav_traffic}) {
            assertTrue(drawer(main).findItem(id).getTitle().toString(), drawer(main).findItem(id).isVisible());
        }
        tapDrawer(main, ViewIds.frn_nav_inbox);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), next.getComponent().getClassName());
        // Building the inbox from this intent checks that it starts without throwing.
        Robolectric.buildActivity(InboxActivity.class, next).setup();
    }

    static Menu drawer(Activity main) {
        return ((NavigationView) main.findViewById(ViewIds.frn_nav_view)).getMenu();
    }

    /** Taps a drawer item, which must be shown. */
    public static void tapDrawer(Activity main, int id) {
        assertTrue(drawer(main).findItem(id).isVisible());
        drawer(main).performIdentifierAction(id, 0);
    }

    @Test
    public void mainScreenShowsSectionTabsWithServedStoriesAndATapOpensTheStory() throws Exception {
        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(ViewIds.frn_tabs);
        // Tab 1 is the bundled manifest's Local section; tab 0 is not checked.
        assertTrue(tabs.getTabCount() >= 2);
        assertEquals("Local", tabs.getTabAt(1).getText().toString());

        View headline = waitForText(main, "Council approves city budget");
        clickRow(headline);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());

        Activity story = Robolectric.buildActivity(StoryActivity.class, next).setup().get();
        TextView title = (TextView) waitForText(story, "Council approves city budget");
        // The match must be the story's title view, not a headline elsewhere on the screen.
        assertEquals(ViewIds.frn_title, title.getId());

        // a swipe shows the section's next story on the current page
        ViewPager pager = (ViewPager) story.findViewById(ViewIds.frn_container);
        // false skips the scroll animation, so the page changes at once.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        View page = waitForText(story, "Bridge repairs start Monday");
        // Climbs from the text view up to its page, the pager's direct child.
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        // The page on screen is the one whose left edge equals the pager's scroll offset.
        assertEquals(pager.getScrollX(), page.getLeft());

        // a story the server does not have falls back to its page in the story's web view
        String missing = base + "/stories/999.html";
        // createIntent builds the story screen's intent from a bare URL.
        Activity unknown = Robolectric.buildActivity(StoryActivity.class, StoryActivity.createIntent(main, missing)).setup().get();
        // Polls, laying out again each round, until a view with the web view id exists.
        for (int i = 0; i < 100 && unknown.findViewById(ViewIds.frn_web_view) == null; i++) {
            idle();
            layout(unknown);
        }
        // getLastLoadedUrl returns what Robolectric's shadow recorded from the load call, since
        // the sandbox renders nothing.
        assertEquals(missing, shadowOf((android.webkit.WebView) unknown.findViewById(ViewIds.frn_web_view)).getLastLoadedUrl());
    }

    @Test
    public void servedManifestShowsTheJsonFeedTabAndASubsectionHeaderOpensItsScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Same steps as a downloaded manifest: write the file, set the flag, reload, all before
        // the screen is built.
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), LocalServer.shared(0).read("/client_manifest.xml"));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);

        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        // Tab 4 is the JSON feed's section in the served manifest.
        assertEquals("Latest", ((TabLayout) main.findViewById(ViewIds.frn_tabs)).getTabAt(4).getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(ViewIds.frn_container);
        pager.setCurrentItem(4, false);
        waitForText(main, "Parade route set for Saturday");

        // Page 2 holds the subsection header; its row opens a single-section screen.
        pager.setCurrentItem(2, false);
        clickRow(waitForText(main, "AROUND TOWN"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleSectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void singleSectionLoadsTheNextPageAtTheEndAndARefreshShowsTheChangedFeed() throws Exception {
        // A private copy of the feed, so the test can edit it without touching stubs/server-data.
        File data = Files.createTempDirectory("feeds").toFile();
        File feed = new File(data, "feeds/latest.json");
        feed.getParentFile().mkdirs();
        Files.copy(new File("stubs/server-data/feeds/latest.json").toPath(), feed.toPath());
        // Serves from, and keeps its state in, the same temporary folder.
        LocalServer server = new LocalServer(data, data, 0);
        try {
            Section section = section(server.base() + "/feeds/latest.json");
            // With two stories a page, the awaited story is reached only by loading more pages at
            // the end of the list.
            section.setPageSize(2);
            StoryListFragment fragment = show(section);
            waitForText(fragment.getActivity(), "Park cleanup draws volunteers");

            String changed = new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8).replace("Parade route set", "Parade route moved");
            Files.write(feed.toPath(), changed.getBytes(StandardCharsets.UTF_8));
            // The refresh listener is a private field of the support SwipeRefreshLayout. Calling
            // its onRefresh runs the fragment's refresh as a pull would, with no touch gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(ViewIds.frn_swipe_refresh_layout))).onRefresh();
            // Shown only if the refresh fetched the edited feed instead of keeping the loaded one.
            waitForText(fragment.getActivity(), "Parade route moved for Saturday");
        } finally {
            server.stop();
        }
    }

    @Test
    public void tappedPushNotificationOpensItsStoryThroughTheLauncher() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        deliverPush(app, "m1", base + "/feeds/local.xml");
        // Sends the first posted notification's PendingIntent, as a tap would.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();

        // The tap goes through the launcher, then the main screen, then the story; each nextScreen
        // call builds the next started activity.
        assertEquals(LauncherActivity.class, nextScreen(app).getClass());
        assertEquals(FranklyNewsActivity.class, nextScreen(app).getClass());
        Activity story = nextScreen(app);
        assertEquals(StoryActivity.class, story.getClass());
        waitForText(story, "Library opens new reading room");
    }

    @Test
    public void inboxItemCountsUnreadPushesAndDropsWhenOneIsRead() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        // The inbox item's action view is the unread counter.
        TextView counter = (TextView) ((NavigationView) main.findViewById(ViewIds.frn_nav_view)).getMenu()
                .findItem(ViewIds.frn_nav_inbox).getActionView();
        // Hidden while nothing is unread.
        assertEquals(View.GONE, counter.getVisibility());

        deliverPush(app, "m1", base + "/feeds/local.xml");
        deliverPush(app, "m2", base + "/feeds/top-stories.xml");
        ((DrawerLayout) main.findViewById(ViewIds.frn_drawer_layout)).openDrawer(GravityCompat.START, false);
        layout(main);
        assertTrue(counter.isShown());
        assertEquals("2", counter.getText().toString());

        // Sending the first notification's intent drops the counter from 2 to 1.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        idle();
        assertEquals("1", counter.getText().toString());
    }

    /** A push as it reaches the device, announcing an inbox message with a story. */
    private static void deliverPush(App app, String messageId, String storyUrl) throws InterruptedException {
        // Same delivery as in InboxActivityTest, without a category.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("_uamid", messageId).putExtra("com.urbanairship.push.ALERT", "Alert " + messageId)
                .putExtra("story_url", storyUrl));
        idle();
    }

    /** Runs the clock until the app opens its next screen, and shows that screen. */
    private static Activity nextScreen(App app) throws Exception {
        // Up to 300 rounds of 100 ms of simulated time, as in LauncherActivityTest.launch, but the
        // started screen is built and returned.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The target class is resolved through the package manager, so the intent does not
                // need to name its component.
                String screen = next.resolveActivity(app.getPackageManager()).getClassName();
                // setup takes the screen to resumed, so any screen it starts itself is recorded
                // for the next call.
                return Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup().get();
            }
        }
        throw new AssertionError("no screen opened");
    }

    @Test
    public void missingFeedShowsTheErrorAndAnEmptyFeedTheEmptyMessage() throws Exception {
        // Both expected texts come from the app's string resources, so the strings match whatever
        // the locale.
        assertEquals(main(ResourceIds.frn_error_feed_load_failed), listMessage(base + "/feeds/missing.xml"));
        assertEquals(main(ResourceIds.frn_message_empty_feed), listMessage(base + "/feeds/empty.xml"));
    }

    private static String main(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static Section section(String url) {
        Section section = new Section();
        section.setName("Section " + url.hashCode());
        Feed feed = new Feed();
        feed.setName(url);
        section.addFeed(feed);
        return section;
    }

    private static StoryListFragment show(Section section) {
        // A bare FragmentActivity hosts the fragment, so the list is tested without the main
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoryListFragment fragment = StoryListFragment.newInstance(section);
        // commitNow attaches the fragment synchronously, so getView returns its view right after
        // this.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String listMessage(String url) throws Exception {
        StoryListFragment fragment = show(section(url));
        TextView message = (TextView) fragment.getView().findViewById(ViewIds.text_message_load_feed);
        // Waits up to 100 idles for the message to turn visible once the feed fails or comes back
        // empty.
        for (int i = 0; i < 100 && message.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        return message.getText().toString();
    }

    static void idle() throws InterruptedException {
        // The real sleep lets background loading threads finish and post; idle then runs what they
        // posted on the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for a shown view with the text. */
    static View waitForText(Activity activity, String text) throws InterruptedException {
        // 100 rounds of about 50 ms each, hence 5 s.
        for (int i = 0; i < 100; i++) {
            idle();
            // Laid out again each round, because views added since the last round have no size or
            // position yet.
            View found = find(layout(activity), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480x800 portrait size with EXACTLY. The window is never attached, so nothing
        // else measures it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    private static View find(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so its children are not
        // searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters alone, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first clickable view that holds the given one. */
    static void clickRow(View view) {
        View row = view;
        // Walks up to the nearest ancestor with a click listener; the view itself counts if it has
        // one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertNotNull(row);
        row.performClick();
    }
}
