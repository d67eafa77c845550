/*
 * Runs the experiments SDK against a local server that serves a data file and records the events
 * it receives. Each test writes the data file, starts the SDK with an Integration that logs its
 * callbacks into a shared builder, then waits for the run state or the server's events. The SDK
 * singleton is reset before and after each test, and the events still waiting to be sent are
 * counted in the SDK's database. The tests cover start and failure, variables, visit and goal
 * events, the visitor id, the preview screens, and view and tap goals.
 */
package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.optimizely.integration.ExperimentInfo;
import com.optimizely.integration.Integration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptimizelyTest {
    /**
     * Experiment 2001 runs with one variation 3001 that sets enable-server-manifest false and
     * count 7; experiment 2002 is paused; custom goal 4001 for search_opened belongs to 2001.
     */
    private static final String DATA_FILE = "{\"account_id\":\"9001\",\"experiments\":[{\"id\":\"2001\","
            + "\"description\":\"Manifest\",\"status\":\"running\",\"variations\":[{\"id\":\"3001\","
            + "\"description\":\"Off\",\"variables\":{\"enable-server-manifest\":false,\"count\":7}}]},"
            + "{\"id\":\"2002\",\"description\":\"Paused\",\"status\":\"paused\",\"variations\":[{\"id\":\"3003\","
            + "\"description\":\"On\",\"variables\":{\"paused-flag\":true}}]}],"
            + "\"goals\":[{\"id\":4001,\"type\":\"CUSTOM_EVENT\",\"event\":\"Opened search\","
            + "\"element_ids\":[\"search_opened\"],\"experiment_ids\":[\"2001\"]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    /**
     * Integration callbacks append tokens here in the order they arrive, and tests search it for
     * them.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        // The singleton is cleared so that each test starts a fresh SDK.
        Optimizely.instance = null;
        // Port 0 lets the system pick a free port.
        server = new LocalServer(folder.newFolder("data"), folder.newFolder("state"), 0).pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the other URLs pointAppHere set go back to the shared stand-in: an App of a later class
        // that called this stopped server would hold up every AsyncTask of the sandbox
        LocalServer.shared(0).pointAppHere();
        System.clearProperty("news.server.optimizely");
        // later classes in this sandbox start their own SDK, not this test's stopped or started one
        Optimizely.instance = null;
    }

    private void serveDataFile(String json) throws Exception {
        // The server's data folder holds optimizely/1001.json, and 1001 is the part after the
        // tilde in the start token token~1001.
        File file = new File(folder.getRoot(), "data/optimizely/1001.json");
        // The optimizely subfolder does not exist in a new temporary folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void start() {
        // onDataFileLoaded and onExperimentsReloaded record nothing, so tests see only start,
        // failure, visit and goal calls.
        Optimizely.start("token~1001", (Application) RuntimeEnvironment.getApplication(), new Integration() {
            public void onGoalTriggered(String description, List<ExperimentInfo> experiments) {
                calls.append("goal:").append(description).append(';');
            }

            public void onExperimentVisited(ExperimentInfo experiment) {
                calls.append("visit:").append(experiment.experimentId).append(';');
            }

            public void onStarted() {
                calls.append("started;");
            }

            public void onDataFileLoaded() {
            }

            public void onExperimentsReloaded() {
            }

            public void onStartFailed(String message) {
                calls.append("failed;");
            }
        });
    }

    /**
     * Polls up to 250 times, running main-looper work and sleeping 20 ms between checks (about 5
     * s), because the SDK works on other threads and posts back to the main looper; the final
     * assert reports a timeout.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /**
     * Counts rows of the events table: events stored but not yet accepted by the server, so 0
     * means all were delivered.
     */
    private static int storedEvents() {
        Cursor cursor = Optimizely.getInstance().getNetworkClient().getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM events", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** Start, live variables, and the visit event sent to the server and removed from the store. */
    @Test
    public void startsAndServesVariablesAndSendsVisit() throws Exception {
        serveDataFile(DATA_FILE);
        start();
        await(() -> Optimizely.getState() == RunState.STARTED);
        assertTrue(calls.toString().contains("started;"));

        // Variation 3001 sets false, so the default true is not used.
        assertFalse(Optimizely.getBoolean("enable-server-manifest", true).get());
        assertEquals(7, (int) Optimizely.getInteger("count", 1).get());
        // This variable holds a boolean, so asking for an integer gives the default 5.
        assertEquals(5, (int) Optimizely.getInteger("enable-server-manifest", 5).get());
        // paused-flag belongs only to the paused experiment 2002, so the default false comes back.
        assertFalse(Optimizely.getBoolean("paused-flag", false).get());
        assertEquals(1, Optimizely.getActiveExperiments().size());

        await(() -> server.experimentEvents.size() == 1 && storedEvents() == 0);
        String event = server.experimentEvents.get(0);
        // The visit carries x2001=3001 as the experiment and its variation, and a=1001 from the
        // token, not the data file's account_id 9001.
        assertTrue(event, event.contains("n=visitor-event") && event.contains("x2001=3001") && event.contains("a=1001"));
        assertTrue(calls.toString().contains("visit:2001;"));
    }

    /** A custom goal of the app reaches the server once the SDK runs; not before. */
    @Test
    public void tracksCustomGoalOnlyWhenStarted() throws Exception {
        serveDataFile(DATA_FILE);
        // Sent before start: the later count of 2 shows this call adds no event.
        Optimizely.trackEvent("search_opened", null);
        start();
        await(() -> Optimizely.getState() == RunState.STARTED);
        // Reading a variable of experiment 2001 comes before the wait for its visit, the server's
        // first event.
        Optimizely.getBoolean("enable-server-manifest", true).get();
        await(() -> server.experimentEvents.size() == 1);
        Optimizely.trackEvent("search_opened", null);
        Thread.sleep(300);
        // The main-looper clock moves 6 s so that delayed event work runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        await(() -> server.experimentEvents.size() == 2 && storedEvents() == 0);
        assertTrue(server.experimentEvents.toString(), server.experimentEvents.get(1).contains("n=search_opened"));
        // The goal callback gets the description Custom Event: search_opened.
        assertTrue(calls.toString().contains("goal:Custom Event: search_opened;"));
    }

    @Test
    public void failsToStartWithoutDataFile() throws Exception {
        // No data file is written, so the start fails.
        start();
        await(() -> Optimizely.getState() == RunState.STOPPED);
        assertTrue(calls.toString().contains("failed;"));
        // A failed start leaves every variable at its default.
        assertTrue(Optimizely.getBoolean("enable-server-manifest", true).get());
    }

    @Test
    public void keepsVisitorIdAcrossLaunches() {
        Application app = RuntimeEnvironment.getApplication();
        String first = Optimizely.getInstance().generateUserId(app);
        // With the instance dropped, the same id still comes back from the new instance for the
        // same app.
        Optimizely.instance = null;
        assertEquals(first, Optimizely.getInstance().generateUserId(app));
    }

    /** The preview screens: experiment list, variation picker, Done applies it, log screen. */
    @Test
    public void previewPicksVariationAndShowsLog() throws Exception {
        // Adds a second variation 3002, On, to experiment 2001, setting enable-server-manifest
        // true.
        serveDataFile(DATA_FILE.replace("\"count\":7}}", "\"count\":7}},{\"id\":\"3002\",\"description\":\"On\","
                + "\"variables\":{\"enable-server-manifest\":true}}"));
        start();
        await(() -> Optimizely.getState() == RunState.STARTED);
        Optimizely.getInstance().getPreviewManager().show();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PreviewExpsActivity exps = Robolectric.buildActivity(PreviewExpsActivity.class, shown).setup().get();
        ListView list = exps.findViewById(ViewIds.expList);
        // Both experiments are listed, the paused 2002 too.
        assertEquals(2, list.getAdapter().getCount());

        // Row order is not fixed, so the row of 2001 is looked up.
        int row = ((com.optimizely.JSON.OptimizelyExperiment) list.getAdapter().getItem(0)).getExperimentId().equals("2001") ? 0 : 1;
        shadowOf(list).performItemClick(row);
        Intent pick = shadowOf(exps).getNextStartedActivityForResult().intent;
        assertEquals("2001", pick.getStringExtra("com.optimizely.EXTRA_EXP_ID"));
        PreviewVarsActivity vars = Robolectric.buildActivity(PreviewVarsActivity.class, pick).setup().get();
        ListView varList = vars.findViewById(ViewIds.list);
        assertEquals(2, varList.getAdapter().getCount());
        // Row 1 is the On variation, as the row text checked below shows.
        shadowOf(varList).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(vars).getResultCode());
        // The result is handed back to the list screen by hand so that it records the picked
        // variation.
        shadowOf(exps).receiveResult(pick, Activity.RESULT_OK, shadowOf(vars).getResultIntent());
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals("On", ((TextView) rowView.findViewById(android.R.id.text2)).getText().toString());

        exps.findViewById(ViewIds.done).performClick();
        // Done switches to preview mode with the picked variation, so the variable reads true from
        // 3002.
        assertEquals(RunMode.PREVIEW, Optimizely.getMode());
        assertTrue(Optimizely.getBoolean("enable-server-manifest", false).get());

        // Tracks a goal before the log screen opens, and the log must then list at least one
        // entry.
        Optimizely.trackEvent("search_opened", null);
        exps.onOptionsItemSelected(new RoboMenuItem(ViewIds.activity_log));
        Intent log = shadowOf(exps).getNextStartedActivity();
        PreviewLogActivity logs = Robolectric.buildActivity(PreviewLogActivity.class, log).setup().get();
        ListView logList = logs.findViewById(ViewIds.list);
        assertTrue(logList.getAdapter().getCount() > 0);
        View first = logList.getAdapter().getView(0, null, logList);
        assertNotNull(((TextView) first.findViewById(ViewIds.desc)).getText());

        exps.onOptionsItemSelected(new RoboMenuItem(ViewIds.quit));
        // Quit leaves preview mode.
        assertEquals(RunMode.NORMAL, Optimizely.getMode());
    }

    /** Two experiments sharing a description: the preview list opens with one row per description. */
    @Test
    public void previewListsExperimentsSharingDescription() throws Exception {
        // Renames the paused experiment so that both describe themselves as Manifest, which leaves
        // one row.
        serveDataFile(DATA_FILE.replace("\"description\":\"Paused\"", "\"description\":\"Manifest\""));
        start();
        await(() -> Optimizely.getState() == RunState.STARTED);
        Optimizely.getInstance().getPreviewManager().show();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PreviewExpsActivity exps = Robolectric.buildActivity(PreviewExpsActivity.class, shown).setup().get();
        // Idling lets the list lay out its rows, so getChildAt(0) has a view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = exps.findViewById(ViewIds.expList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Manifest", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    /** The view module records the screen's view goal and a tap on a clickable view with an id. */
    @Test
    public void tracksViewAndTapGoals() throws Exception {
        // The view goal's element Activity is the simple name of the activity built below, and the
        // tap goal's element button1 is the entry name of android.R.id.button1.
        serveDataFile(DATA_FILE.replace("\"goals\":[", "\"goals\":[{\"id\":4002,\"type\":\"MOBILE_VIEW\",\"event\":\"screenview\","
                + "\"element_ids\":[\"Activity\"],\"experiment_ids\":[\"2001\"]},{\"id\":4003,\"type\":\"MOBILE_TAP\","
                + "\"event\":\"buttontap\",\"element_ids\":[\"button1\"],\"experiment_ids\":[\"2001\"]},"));
        start();
        await(() -> Optimizely.getState() == RunState.STARTED);
        Optimizely.getBoolean("enable-server-manifest", true).get();
        await(() -> server.experimentEvents.size() == 1);

        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        android.widget.Button button = new android.widget.Button(controller.get());
        button.setId(android.R.id.button1);
        // Setting a click listener makes the button clickable.
        button.setOnClickListener(v -> { });
        controller.get().setContentView(button);
        controller.start().resume();
        // Only a down event is dispatched, and the tap goal must be recorded from it.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // Three events: the visit, screenview and buttontap, all removed from the store.
        await(() -> server.experimentEvents.size() == 3 && storedEvents() == 0);
        String sent = server.experimentEvents.toString();
        assertTrue(sent, sent.contains("n=screenview") && sent.contains("n=buttontap"));
    }
}
