/*
 * Tests how the launcher waits on the experiments SDK, and what that SDK's data changes at
 * startup. Each test gets its own local server under a temporary folder, and the
 * news.server.optimizely system property is set to that server's base. Four process-wide
 * singletons are cleared by reflection before and after each test. launch drives the launcher and
 * returns the Robolectric time it took, which the tests compare with the 5 s timeout. storedEvents
 * counts the events left in the SDK's local database, and a paired web editor records what the SDK
 * sends it.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.optimizely.WebEditor;
import com.sydania.news.App;
import com.sydania.news.support.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.LocalServer;

/** The launcher waiting on the experiments SDK that the app starts, with and without a data file. */
@RunWith(RobolectricTestRunner.class)
public class LauncherExperimentsTest {
    /**
     * JUnit deletes this folder after each test, so every test's served data and server state
     * start empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A server per test, apart from the shared one, so only this test's SDK traffic reaches its
     * lists.
     */
    private LocalServer experiments;
    /** The screen that the last launch opened. */
    private static Intent opened;

    @BeforeClass
    public static void servers() throws Exception {
        // The shared server still serves the manifest and the feeds; only the SDK's address is
        // moved to each test's own server.
        LocalServer.shared(0).pointAppHere();
    }

    /** The SDK, the app's platform and the ad manager are process-wide: each test starts its own. */
    @Before
    public void freshSingletons() throws Exception {
        // Cleared first, so no instance from an earlier test is reused by this launch.
        resetSingletons();
        // Data and state are separate folders under the temporary root. Tests put the SDK's data
        // file under data/optimizely.
        experiments = new LocalServer(folder.newFolder("data"), folder.newFolder("state"), 0);
        // Points the SDK at this test's server.
        System.setProperty("news.server.optimizely", experiments.base());
    }

    private static void resetSingletons() throws Exception {
        // The ad manager is cleared for the same reason given on LauncherActivityTest.launch.
        reset(com.sydania.news.ads.AdManager.class, "instance");
        reset(com.optimizely.Optimizely.class, "instance");
        reset(com.sydania.news.experiment.Experiments.class, "instance");
        reset(Class.forName("com.sydania.news.experiment.OptimizelyPlatform"), "instance");
    }

    @After
    public void tearDown() throws Exception {
        // Restored to the shared server's base after the test's server stops, so later tests find
        // the SDK there.
        experiments.stop();
        System.setProperty("news.server.optimizely", LocalServer.shared(0).base());
        // Cleared again, so later test classes do not inherit this test's SDK state.
        resetSingletons();
    }

    private static void reset(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared in that exact class. A wrong name throws
        // NoSuchFieldException and fails the test.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Drives the launcher until it opens the next screen; returns the Robolectric time it took. */
    private static long launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // SystemClock under Robolectric moves only when the looper is advanced, so the difference
        // measures simulated time, not the real sleeps.
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        // Up to 300 rounds of 100 ms each. For example, a result just over 5000 ms means about 50
        // rounds passed before the next screen was started.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher opened nothing", next);
        assertEquals(FranklyNewsActivity.class.getName(), next.getComponent().getClassName());
        // Kept so a test can build the main screen from the launcher's own intent.
        opened = next;
        return SystemClock.uptimeMillis() - start;
    }

    private static int storedEvents() {
        // The SDK's local event store, in the app's database directory.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("optimizely_events.db");
        // Opened read-only and closed in finally, so each poll opens a fresh handle and none is
        // left open.
        SQLiteDatabase events = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // COUNT(*) always returns exactly one row, so moveToFirst succeeds even when the table is
        // empty.
        try (Cursor cursor = events.rawQuery("SELECT COUNT(*) FROM events", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            events.close();
        }
    }

    /**
     * The served data file (with enable-server-manifest false in every variation): the launcher goes
     * on once the SDK is STARTED, skips the server manifest, and the visit event the app's variable
     * read causes reaches the server and leaves the store.
     */
    @Test
    public void startedSdkLetsTheLauncherGoOnAndItsVariableTurnsTheServerManifestOff() throws Exception {
        // replace puts the variable first in each variables object. Every occurrence is changed,
        // so each variation gets it. The match needs the file to spell the key with exactly one
        // space after its colon.
        String served = new String(Files.readAllBytes(new File("stubs/server-data/optimizely/1001.json").toPath()),
                StandardCharsets.UTF_8).replace("\"variables\": {", "\"variables\": {\"enable-server-manifest\": false, ");
        // Written under data/optimizely in this test's data folder, from which its server serves
        // it.
        File file = new File(folder.getRoot(), "data/optimizely/1001.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), served.getBytes(StandardCharsets.UTF_8));
        // Set to true first, so the false read below can only come from the served variable.
        SharedPrefs.putBoolean("server_manifest", true);

        long took = launch();
        assertEquals(com.optimizely.RunState.STARTED, com.optimizely.Optimizely.getState());
        // Well under the 5 s timeout: the launcher went on when the SDK started and did not wait
        // out the timeout.
        assertTrue("waited " + took + " ms", took < 5000);
        // The read defaults to true, so false means the variable wrote it.
        assertFalse(SharedPrefs.getBoolean("server_manifest", true));

        // Both conditions must hold together: the server holds one event and the local store is
        // empty, so the event was sent and then removed. Each round advances 500 ms of looper
        // time, for up to 100 rounds.
        for (int i = 0; i < 100 && !(experiments.experimentEvents.size() == 1 && storedEvents() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertEquals(1, experiments.experimentEvents.size());
        String event = experiments.experimentEvents.get(0);
        // Checks two fragments of the single recorded request, its event name and a value from the
        // served data.
        assertTrue(event, event.contains("n=visitor-event") && event.contains("x2001=300"));
        assertEquals(0, storedEvents());
    }

    /** No data file: the SDK does not start and the launcher goes on after its 5 s timeout. */
    @Test
    public void withoutDataFileTheLauncherGoesOnAfterItsTimeout() throws Exception {
        // No data file is written in this test, so the SDK has nothing to start from.
        long took = launch();
        // More than 5000 ms of simulated time shows the launcher waited out its timeout.
        assertTrue("waited " + took + " ms", took > 5000);
        assertTrue(com.optimizely.Optimizely.getState() != com.optimizely.RunState.STARTED);
        // The read defaults to false, so true means the setting was on and nothing turned it off.
        assertTrue(SharedPrefs.getBoolean("server_manifest", false));
    }

    /**
     * Paired with the web editor stand-in, the SDK restarts in edit mode, and the main screen's
     * resume sends the editor a JPEG of that screen and a view map naming its views.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pairedEditorGetsTheMainScreensScreenshotAndViewMap() throws Exception {
        // The served file is copied unchanged, so the SDK can start.
        File file = new File(folder.getRoot(), "data/optimizely/1001.json");
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server-data/optimizely/1001.json").toPath(), file.toPath());
        // Set up before the launch, so the SDK pairs with the editor when it starts.
        WebEditor editor = WebEditor.pairWhenStarted();
        launch();
        // Built from the launcher's intent, so the main screen is the one this launch produced.
        android.app.Activity main = Robolectric.buildActivity(FranklyNewsActivity.class, opened).setup().get();
        // Polls until the editor has a viewMap message, up to 100 rounds of 100 ms of looper time.
        for (int i = 0; i < 100 && editor.last("viewMap") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(com.optimizely.RunMode.EDIT, com.optimizely.Optimizely.getMode());
        JsonObject viewMap = editor.last("viewMap");
        assertNotNull("no view map", viewMap);
        String views = viewMap.toString();
        // The view map names views by their resource entry names; both the drawer layout and the
        // tab bar must be listed.
        assertTrue(views, views.contains("\"id\":\"frn_drawer_layout\"") && views.contains("\"id\":\"frn_tabs\""));

        // The image arrives as Base64 without line breaks, hence NO_WRAP, and is decoded back into
        // JPEG bytes.
        byte[] jpeg = Base64.decode(editor.last("screenshot").get("image").getAsString(), Base64.NO_WRAP);
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        android.view.View root = main.getWindow().getDecorView();
        // Same width as the root view, so the shot covers the full screen at full size.
        assertEquals(root.getWidth(), shot.getWidth());
        // the bars above the story list, which loads after the resume, look as the screen draws them
        android.view.View tabs = main.findViewById(com.app.resources.ViewIds.frn_tabs);
        // at[1] is the bar's top edge on screen; only rows from 0 down to the bar's bottom are
        // compared.
        int[] at = new int[2];
        tabs.getLocationOnScreen(at);
        // Draws the root into a bitmap of the shot's size, which gives the pixels the screen draws
        // now.
        Bitmap drawn = Bitmap.createBitmap(shot.getWidth(), shot.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        long difference = 0;
        int samples = 0;
        // Samples every 4th pixel in both directions; samples counts them, so the total can be
        // averaged.
        for (int x = 0; x < shot.getWidth(); x += 4) {
            for (int y = 0; y < at[1] + tabs.getHeight(); y += 4, samples++) {
                int a = shot.getPixel(x, y);
                int b = drawn.getPixel(x, y);
                // Sum of the absolute red, green and blue differences, 0 to 765 per pixel; alpha
                // is ignored.
                difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // The mean must stay below 20 of a possible 765, which allows for JPEG loss but rejects a
        // different screen. For example, a sum of 30000 over 2000 samples gives 15 and passes.
        // Integer division truncates the mean.
        assertTrue("not this screen: " + difference / samples, difference / samples < 20);
    }
}
