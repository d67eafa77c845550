/*
 * Tests the launcher's manifest download, and how an open main screen takes up a manifest that
 * arrives later. The class points the app at the shared local server once. launch clears the
 * AdManager singleton, starts the launcher and advances the main looper until the app records a
 * started screen, then returns that intent. Other test classes reuse launch for their own startup.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.app.resources.ViewIds;

import com.sydania.news.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Only the side effect is needed; the tests reach the served data through the app.
        server.LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void launcherDownloadsManifestAndOpensMainScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // launch returns the intent of the screen that the launcher started.
        Intent next = launch(app);
        assertEquals(FranklyNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        // the served manifest (it alone has "Sports") was downloaded and read before the main screen
        assertEquals("Sports", app.getManifest().getSections().get(2).getName());
    }

    @Test
    public void mainScreenOpenWhenTheManifestArrivesTakesItsSectionsOnResume() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The main screen is built from the bundled manifest before the download. The controller
        // is kept so that this same instance can be paused and resumed.
        ActivityController<FranklyNewsActivity> main = Robolectric.buildActivity(FranklyNewsActivity.class).setup();
        // Tab count before the served manifest arrives.
        int bundledTabs = ((TabLayout) main.get().findViewById(ViewIds.frn_tabs)).getTabCount();
        // Downloads the served manifest while the main screen is open; the returned intent is not
        // used here.
        launch(app);

        // Pause and resume is the step that makes the open screen read the new sections; idle then
        // runs the work that the resume queued.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) main.get().findViewById(ViewIds.frn_tabs);
        // The served manifest has three more sections than the bundled one, so it adds three tabs.
        assertEquals(bundledTabs + 3, tabs.getTabCount());
        assertEquals("Sports", tabs.getTabAt(2).getText().toString());
        // The resume used up the change, so the app no longer reports the manifest as changed.
        assertFalse(app.isManifestChanged());
    }

    /**
     * Starts the launcher and returns the screen it opens. AdManager is a process-wide singleton:
     * an earlier test's would keep that test's splash times, which this test's reset clock never
     * passes, so the launcher gets a fresh one.
     */
    static Intent launch(App app) throws Exception {
        // Reflection on the private static field: once it is null, the launcher builds a new
        // AdManager.
        java.lang.reflect.Field instance = com.sydania.news.ads.AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ACTION_MAIN, as in a start from the home screen.
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        // Up to 300 rounds of 100 ms of looper time, 30 s in all. Each round has a short real
        // sleep, so the threads doing the download can finish and post back.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Robolectric records started activities for the whole app, so this sees the launcher
            // starting its next screen without any reference to the launcher.
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher opened nothing", next);
        return next;
    }
}
