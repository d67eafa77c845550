package com.sydania.news.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Events wait in the queue while identify is unreachable and go out with the assigned user id once
 * it answers; a return to the foreground logs a resume launch. Its own sandbox (instrumentedPackages) gives it fresh static analytics and user state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sydania.news.analytics")
public class AnalyticsTest {
    private static int port;
    private static String identifyBefore;

    @BeforeClass
    public static void identifyUnreachable() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        identifyBefore = System.getProperty("news.server.identify");
        System.setProperty("news.server.identify", "http://127.0.0.1:" + port);
    }

    /** Later classes' Apps must not call this class's stopped identify server (their user fetch would stall the sandbox's AsyncTasks). */
    @org.junit.AfterClass
    public static void identifyAsBefore() {
        if (identifyBefore == null) {
            System.clearProperty("news.server.identify");
        } else {
            System.setProperty("news.server.identify", identifyBefore);
        }
    }

    private static String hits() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void eventsWaitForUserIdThenCarryIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hits().contains("app_launch"));

        server.LocalServer identify = new server.LocalServer(new File("stubs/server-data"),
                Files.createTempDirectory("identify").toFile(), port);
        try {
            for (int i = 0; i < 200 && !hits().contains("app_launch"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // the identify stand-in gives the app's local id the same remote id again
            String localId = app.getSharedPreferences("UserManagerPreferences", Context.MODE_PRIVATE)
                    .getString("com.sydania.news.LocalId", null);
            HttpURLConnection conn = (HttpURLConnection) new URL(identify.base() + "/identify").openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("{\"network\":{\"anonymous_device\":\"" + localId + "\"}}").getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer = new JsonParser().parse(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            String launch = null;
            for (String hit : hits().split("\n")) {
                launch = hit.contains("app_launch") ? hit : launch;
            }
            assertTrue(hits(), launch != null && launch.contains("user_id=" + answer.get("id").getAsString()));

            // a screen started from the background logs the resume launch (ActivityLifecycleTracker)
            Robolectric.buildActivity(Activity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(hits(), hits().contains("kingdom=resume"));
        } finally {
            identify.stop();
        }
    }
}
