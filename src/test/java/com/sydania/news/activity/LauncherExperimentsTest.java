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
import android.os.Looper;
import android.os.SystemClock;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.LocalServer;

/** The launcher waiting on the experiments SDK that the app starts, with and without a data file. */
@RunWith(RobolectricTestRunner.class)
public class LauncherExperimentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalServer experiments;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    /** The SDK, the app's platform and the ad manager are process-wide: each test starts its own. */
    @Before
    public void freshSingletons() throws Exception {
        resetSingletons();
        experiments = new LocalServer(folder.newFolder("data"), folder.newFolder("state"), 0);
        System.setProperty("news.server.optimizely", experiments.base());
    }

    private static void resetSingletons() throws Exception {
        reset(com.sydania.news.ads.AdManager.class, "instance");
        reset(com.optimizely.Optimizely.class, "instance");
        reset(com.sydania.news.experiment.Experiments.class, "instance");
        reset(Class.forName("com.sydania.news.experiment.OptimizelyPlatform"), "instance");
    }

    @After
    public void tearDown() throws Exception {
        experiments.stop();
        System.setProperty("news.server.optimizely", LocalServer.shared(0).base());
        resetSingletons();
    }

    private static void reset(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Drives the launcher until it opens the next screen; returns the Robolectric time it took. */
    private static long launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher opened nothing", next);
        assertEquals(FranklyNewsActivity.class.getName(), next.getComponent().getClassName());
        return SystemClock.uptimeMillis() - start;
    }

    private static int storedEvents() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("optimizely_events.db");
        SQLiteDatabase events = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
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
        String served = new String(Files.readAllBytes(new File("stubs/server-data/optimizely/1001.json").toPath()),
                StandardCharsets.UTF_8).replace("\"variables\": {", "\"variables\": {\"enable-server-manifest\": false, ");
        File file = new File(folder.getRoot(), "data/optimizely/1001.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), served.getBytes(StandardCharsets.UTF_8));
        SharedPrefs.putBoolean("server_manifest", true);

        long took = launch();
        assertEquals(com.optimizely.RunState.STARTED, com.optimizely.Optimizely.getState());
        assertTrue("waited " + took + " ms", took < 5000);
        assertFalse(SharedPrefs.getBoolean("server_manifest", true));

        for (int i = 0; i < 100 && !(experiments.experimentEvents.size() == 1 && storedEvents() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertEquals(1, experiments.experimentEvents.size());
        String event = experiments.experimentEvents.get(0);
        assertTrue(event, event.contains("n=visitor-event") && event.contains("x2001=300"));
        assertEquals(0, storedEvents());
    }

    /** No data file: the SDK does not start and the launcher goes on after its 5 s timeout. */
    @Test
    public void withoutDataFileTheLauncherGoesOnAfterItsTimeout() throws Exception {
        long took = launch();
        assertTrue("waited " + took + " ms", took > 5000);
        assertTrue(com.optimizely.Optimizely.getState() != com.optimizely.RunState.STARTED);
        assertTrue(SharedPrefs.getBoolean("server_manifest", false));
    }
}
