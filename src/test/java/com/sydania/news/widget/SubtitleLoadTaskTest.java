/*
 * Tests SubtitleLoadTask against a fresh loopback HttpServer that each test starts and stops. The
 * server answers 200 for every path, but only "/c.vtt" gets the WebVTT text, so the failure case
 * is decided by content and not by status. The tests call doInBackground directly on the test
 * thread and then ask the returned Subtitle for cues at chosen times, given in microseconds.
 */
package com.sydania.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer.text.Subtitle;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import server.LocalServer;

/** Captions as the video player loads them: a WebVTT file fetched over HTTP and asked for cues. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleLoadTaskTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }
    /**
     * Two cues: the first has an id, runs from 1.0 s to 2.5 s and carries a <b> tag and an &amp;
     * entity. The second has no id, uses the short mm:ss.ttt form (62 s to 63 s) and has an align
     * setting.
     */
    private static final String VTT = "WEBVTT\n\n"
            + "1\n00:00:01.000 --> 00:00:02.500\nFirst <b>line</b>\nsecond &amp; last\n\n"
            + "01:02.000 --> 01:03.000 align:start\nLater\n";
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 gives each test its own free port on loopback.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Any path other than "/c.vtt" still gets status 200, but with a body that is not
            // WebVTT.
            boolean found = exchange.getRequestURI().getPath().equals("/c.vtt");
            byte[] bytes = (found ? VTT : "not a caption file").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Runs after each test, so no server or port carries over into the next test.
        server.stop(0);
    }

    private String url(String path) {
        // Builds the URL from the port the running server was given.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void loadsCuesByPlaybackTime() {
        // Calling doInBackground directly runs the load synchronously, with no AsyncTask executor
        // involved.
        Subtitle subtitle = new SubtitleLoadTask(null, url("/c.vtt")).doInBackground();
        // The player asks with milliseconds * 1000.
        assertEquals("First line\nsecond & last", subtitle.getCues(1500 * 1000L).get(0).text.toString());
        // At 2500 ms, exactly the first cue's end time, no cue is active, so the end time is
        // exclusive.
        assertTrue(subtitle.getCues(2500 * 1000L).isEmpty());
        // 62500 ms falls inside the 62000–63000 ms cue, and the align setting does not change its
        // text.
        assertEquals("Later", subtitle.getCues(62500 * 1000L).get(0).text.toString());
    }

    @Test
    public void fileThatIsNotWebvttGivesNoSubtitles() {
        // A 200 response whose body is not WebVTT gives null rather than an exception.
        assertNull(new SubtitleLoadTask(null, url("/other.txt")).doInBackground());
    }
}
