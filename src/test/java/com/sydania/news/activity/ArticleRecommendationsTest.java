/*
 * Tests the recommendation block of a story opened from the main screen, against the shared local
 * HTTP server. The class points the app at that server once, and before each test the manifest's
 * feed URLs are rewritten to it. openStory drives the main screen, the tap on a headline and the
 * story screen, then makes the story's page report full progress. The server keeps lists of the
 * story URLs it was asked for recommendations on and of the clicked targets it was sent. The tests
 * read those lists to check both the request and the reported click.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydania.news.App;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** Recommendations in an article opened from the main screen, served by the stand-in for its URL. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRecommendationsTest {
    /**
     * Set once in startServer and read by every test, which builds the expected URLs from its
     * base.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The shared instance's address can differ between runs, so every expected URL is built
        // from server.base() and never from a fixed address.
        server = LocalServer.shared(0).pointAppHere();
    }

    @Before
    public void pointFeedsHere() {
        // Runs before each test because the Feed objects belong to the App's manifest. A name
        // already rewritten no longer holds the bundled address, so a later run leaves it as it
        // is.
        for (Section section : ((App) RuntimeEnvironment.getApplication()).getManifest().getSections()) {
            for (Feed feed : section.getFeeds()) {
                feed.setName(feed.getName().replace("http://127.0.0.1:8480", server.base()));
            }
        }
    }

    /** The shown web view of the activity, or null. */
    private static android.webkit.WebView webView(View view) {
        // Depth-first search in child order: the first shown WebView wins. A hidden view is not
        // returned, but its children are still searched.
        if (view instanceof android.webkit.WebView && view.isShown()) {
            return (android.webkit.WebView) view;
        }
        // The instanceof check in the loop condition makes the loop run zero times for a plain
        // view, so a leaf that is not a shown WebView yields null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the story with the title from the main screen; its body page "finishes loading" (the
     * sandbox's web view renders nothing, so the progress a device would report is given here).
     */
    private static Activity openStory(String title) throws Exception {
        // setup() takes the activity through create, start and resume, so the main screen starts
        // loading its feeds.
        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        // waitForText polls until the headline is laid out and shown; clickRow then taps its
        // nearest clickable ancestor, which starts the story screen.
        MainScreenTest.clickRow(MainScreenTest.waitForText(main, title));
        // Robolectric records a started activity instead of launching it, so the intent is taken
        // here and the story screen is built by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity story = Robolectric.buildActivity(StoryActivity.class, next).setup().get();
        // Waiting for the title first means the story page has been built before the search below;
        // without a web view, page would be null and the next call would throw.
        MainScreenTest.waitForText(story, title);
        android.webkit.WebView page = webView(story.getWindow().getDecorView());
        // Calls the screen's own chrome client with progress 100, as a device would do when the
        // page completes.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        return story;
    }

    @Test
    public void servedRecommendationsShowAndAClickIsRecordedAndOpensTheTarget() throws Exception {
        // This story has recommendations served for it. The recommended headline appearing shows
        // that the block was filled. The fetch list must hold the story's own page URL.
        Activity story = openStory("Council approves city budget");
        View row = MainScreenTest.waitForText(story, "Home team wins season opener");
        assertTrue(server.recommendations.fetches.contains(server.base() + "/stories/101.html"));

        // The click count is taken before the tap, so the new entry is found by its index whatever
        // earlier tests clicked.
        int clicks = server.recommendations.clicks.size();
        MainScreenTest.clickRow(row);
        Intent link = shadowOf(story).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.base() + "/stories/301.html", link.getStringExtra("arg_link"));
        // The click report reaches the server after the tap. The loop polls for up to 100 idles of
        // about 50 ms each, roughly 5 s, until the list grows.
        for (int i = 0; i < 100 && server.recommendations.clicks.size() == clicks; i++) {
            MainScreenTest.idle();
        }
        // Index clicks is the first entry added after the tap.
        assertEquals(server.base() + "/stories/301.html", server.recommendations.clicks.get(clicks));
    }

    @Test
    public void withNoneServedTheBlockStaysHidden() throws Exception {
        Activity story = openStory("Bridge repairs start Monday");
        // Waits for the fetch first, so the absence checked below follows a request that was
        // answered, not one that had not yet been made.
        for (int i = 0; i < 100 && !server.recommendations.fetches.contains(server.base() + "/stories/102.html"); i++) {
            MainScreenTest.idle();
        }
        assertTrue(server.recommendations.fetches.contains(server.base() + "/stories/102.html"));
        // The header text is read from the app's resources, so the check follows any change to its
        // wording.
        String header = story.getString(com.app.resources.ResourceIds.frn_recommendation_header_text);
        // waitForText throws AssertionError after about 5 s without a shown match; here that is
        // the passing path, so this test always takes at least that long.
        try {
            MainScreenTest.waitForText(story, header);
        } catch (AssertionError hidden) {
            return;
        }
        // Reached only when the header was found shown.
        throw new AssertionError("the recommendation block is shown");
    }
}
