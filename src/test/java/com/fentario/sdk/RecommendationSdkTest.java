/*
 * Robolectric tests of RecommendationSdk against a LocalServer built on a temporary data folder.
 * setUp writes a recommendations file for page 101 and starts that server. fetch registers the
 * SDK, requests a page's recommendations and polls the main looper until the listener answers. The
 * tests check the parsed list, the fetches and clicks the server recorded, and the refusal of an
 * empty key. tearDown stops the server and points the app back at the shared server.
 */
package com.fentario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.e.a.e.SdkInitializer;
import com.e.a.widget.ResultListener;
import com.e.a.widget.WidgetId;
import com.fentario.sdk.model.Recommendation;
import com.fentario.sdk.model.RecommendationsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationSdkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    private List<Recommendation> received;

    @Before
    public void setUp() throws Exception {
        // Resets the initializer's flag so register in this test runs its setup again instead of
        // seeing an earlier test's.
        SdkInitializer.initialized = false;
        File data = folder.newFolder("data");
        new File(data, "recommendations").mkdirs();
        // The file name 101 matches the page /stories/101.html; no file exists for page 999. The
        // second entry is paid, and {base} in orig_url comes back as the server's base URL, as
        // resolvesClicks checks.
        Files.write(new File(data, "recommendations/101.json").toPath(), ("{\"doc\":["
                + "{\"content\":\"Library\",\"source_name\":\"Local\",\"orig_url\":\"{base}/stories/201.html\"},"
                + "{\"content\":\"Fair\",\"source_name\":\"Fair Board\",\"orig_url\":\"{base}/pages/about.html\",\"paid\":true}]}")
                .getBytes(StandardCharsets.UTF_8));
        // pointAppHere returns the server, so construction and redirection happen in one step.
        server = new LocalServer(data, folder.newFolder("state"), 0).pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the other URLs pointAppHere set go back to the shared stand-in: an App of a later class
        // that called this stopped server would hold up every AsyncTask of the sandbox
        LocalServer.shared(0).pointAppHere();
        // Clears the recommendation server property so it does not carry into a later test class.
        System.clearProperty("news.server.recommendation");
    }

    /**
     * Runs up to 250 rounds of idling the paused main looper and sleeping 20 ms, about 5 s in all.
     * The looper is idled so that callbacks posted to it run, and the final assert fails with a
     * message if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    private List<Recommendation> fetch(String page) throws Exception {
        // Cleared first because fetch is called twice in one test; otherwise await would return
        // the earlier result at once.
        received = null;
        RecommendationSdk.register(RuntimeEnvironment.getApplication(), "KEY");
        RecommendationSdk.fetchRecommendations(new WidgetId(server.base() + page, "APP_1"), new ResultListener() {
            @Override
            public void onSuccess(RecommendationsResponse response) {
                received = response.getRecommendations();
            }

            @Override
            public void onError(Exception e) {
                // Turns an error callback into an assertion failure.
                fail(e.toString());
            }
        });
        await(() -> received != null);
        return received;
    }

    @Test
    public void fetchesTheRecommendationsServedForThePage() throws Exception {
        List<Recommendation> recs = fetch("/stories/101.html");
        assertEquals(2, recs.size());
        assertEquals("Library", recs.get(0).getTitle());
        // The organic entry is not cacheable; the paid one is.
        assertFalse(recs.get(0).isCacheable());
        assertTrue(recs.get(1).isCacheable());
        // The server logged the full page URL as the first fetch.
        assertEquals(server.base() + "/stories/101.html", server.recommendations.fetches.get(0));

        // A page with no recommendations yields an empty list through onSuccess, not an error.
        assertTrue(fetch("/stories/999.html").isEmpty());
    }

    /** An organic click is recorded in the background and opens the page; a paid one opens its click URL. */
    @Test
    public void resolvesClicks() throws Exception {
        List<Recommendation> recs = fetch("/stories/101.html");
        assertEquals(server.base() + "/stories/201.html", RecommendationSdk.getOriginalContentUrl(recs.get(0)));
        // The organic click is recorded in the background after the URL is returned, so the test
        // polls for it.
        await(() -> server.recommendations.clicks.size() == 1);
        assertEquals(server.base() + "/stories/201.html", server.recommendations.clicks.get(0));

        String paid = RecommendationSdk.getOriginalContentUrl(recs.get(1));
        assertTrue(paid, paid.startsWith(server.base() + "/reco/click?"));
        // Gives a stray background click 200 ms to arrive; the count staying at 1 shows the paid
        // URL recorded no click on the server.
        Thread.sleep(200);
        assertEquals(1, server.recommendations.clicks.size());
    }

    @Test(expected = SdkException.class)
    public void refusesAnEmptyPartnerKey() {
        // An empty partner key makes register throw SdkException.
        RecommendationSdk.register(RuntimeEnvironment.getApplication(), "");
    }
}
