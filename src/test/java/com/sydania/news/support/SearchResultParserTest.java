/*
 * Runs SearchResultParser.search against a local HttpServer whose /s handler records each query
 * string and answers with a fixed XML reply of four results. useManifest writes a minimal client
 * manifest holding the search element under test and reloads it, so the base URL, affiliate id and
 * result count come from that manifest. The first test checks the request parameters and how
 * results are filtered and typed. The second checks that a manifest without base-url fails before
 * any request is made.
 */
package com.sydania.news.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.sydania.news.App;
import com.sydania.news.rss.model.ItemType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.LocalServer;

/** SearchResultParser: the request it builds from the manifest and the rules it reads the XML reply by. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultParserTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }
    /**
     * Four results: an active article with image and edit date, an archived one, one of type 2 and
     * one of type 7. The first headline holds an escaped ampersand that must come back decoded.
     */
    private static final String REPLY = "<SEARCH><RESULTS>"
            + "<RESULT><TITLE>11</TITLE><HEADLINE>Storm &amp; flood</HEADLINE><SEARCHRESULTTYPE>1</SEARCHRESULTTYPE>"
            + "<ABSTRACTIMAGE>http://img/11.png</ABSTRACTIMAGE><STATUS>active</STATUS>"
            + "<LASTEDITEDDATE><DATE>10</DATE><MONTH>May</MONTH><YEAR>2016</YEAR><TIME>4:00 PM</TIME><TIMEZONE>GMT</TIMEZONE></LASTEDITEDDATE></RESULT>"
            + "<RESULT><TITLE>12</TITLE><HEADLINE>Old storm</HEADLINE><SEARCHRESULTTYPE>1</SEARCHRESULTTYPE><STATUS>archive</STATUS></RESULT>"
            + "<RESULT><TITLE>13</TITLE><HEADLINE>Storm clip</HEADLINE><SEARCHRESULTTYPE>2</SEARCHRESULTTYPE></RESULT>"
            + "<RESULT><TITLE>14</TITLE><HEADLINE>Storm gallery</HEADLINE><SEARCHRESULTTYPE>7</SEARCHRESULTTYPE></RESULT>"
            + "</RESULTS></SEARCH>";

    /**
     * Created for each test on a free loopback port, since port 0 lets the system choose, and
     * stopped after it.
     */
    private HttpServer server;
    /**
     * Query strings of every request in this test, appended with no separator, so an empty builder
     * means no request arrived.
     */
    private final StringBuilder query = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/s", ex -> {
            // getQuery returns the decoded query, so the space in storm front appears as a plain
            // space in the expected string.
            query.append(ex.getRequestURI().getQuery());
            byte[] body = REPLY.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static App useManifest(String search) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The client element supplies frn-affiliate-id 77, which search sends as affiliateno.
        String manifest = "<manifest><client api-key=\"K\" frn-affiliate-id=\"77\" />" + search + "</manifest>";
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        // server_manifest makes reloadManifest read the file just written instead of the bundled
        // manifest.
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
        return app;
    }

    @Test
    public void asksWithManifestDefaultsDropsArchivedResultsAndTypesTheRest() throws Exception {
        // Only base-url is given, so the query shows the defaults: affiliateno from the client
        // element and num=50.
        App app = useManifest("<frn-search base-url=\"http://127.0.0.1:" + server.getAddress().getPort() + "/s\" />");
        List<SearchResult> results = SearchResultParser.search(app, "storm front");

        assertEquals("qu=storm front&affiliateno=77&num=50", query.toString());
        // Three of four results remain: the one with STATUS archive is dropped, while those with
        // no STATUS are kept.
        assertEquals(3, results.size());
        assertEquals("11", results.get(0).newsItemId);
        assertEquals("Storm & flood", results.get(0).headline);
        assertEquals("http://img/11.png", results.get(0).thumbnail);
        // The time is built from the LASTEDITEDDATE parts in the GMT zone they name and is
        // compared as epoch milliseconds.
        assertEquals(1462896000000L, results.get(0).lastUpdated.getTime());
        assertEquals(ItemType.ARTICLE, results.get(0).searchResultType);
        assertEquals(ItemType.VIDEO_CLIP, results.get(1).searchResultType);
        // Type 7 maps to no ItemType and stays null rather than failing the parse, and with no
        // ABSTRACTIMAGE its thumbnail is null too.
        assertNull(results.get(2).searchResultType);
        assertNull(results.get(2).thumbnail);
    }

    @Test
    public void manifestWithoutSearchBaseUrlIsRefusedWithoutARequest() throws Exception {
        // A search element with a count and ids but no base-url.
        App app = useManifest("<frn-search result-count=\"5\" affiliate-ids=\"9\" />");
        try {
            SearchResultParser.search(app, "storm");
            fail("searched without a base-url");
        } catch (IllegalArgumentException expected) {
            // The empty query log shows the IllegalArgumentException came before any request was
            // sent.
            assertEquals("", query.toString());
        }
    }
}
