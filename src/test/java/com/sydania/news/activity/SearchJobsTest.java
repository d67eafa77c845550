/*
 * Drives the search activity through Robolectric against the shared local server. Each test first
 * writes the served client manifest into the app's files directory and reloads it. It then builds
 * the search intent as the system would, by resolving ACTION_SEARCH within the app's package.
 * Results and messages are awaited as on-screen text, and per-row views are checked by climbing
 * from a found text view to its row root. The failure case points the manifest's search URL at a
 * port with nothing listening and re-delivers a search to the same activity through its
 * controller.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.support.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.LocalServer;

/** SEARCH jobs: a search from the main screen against the local server, its results and messages. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Set once per class in startServer; useManifest reads the manifest bytes and the base URL
     * through it.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed to shared, and the LocalServer returned by pointAppHere is what the
        // helpers use afterwards.
        server = LocalServer.shared(0).pointAppHere();
    }

    /** The app reads the served manifest, its search base-url replaced by the given one when not null. */
    private static void useManifest(String searchBase) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Decoded as UTF-8 so the text replacement below works on characters rather than bytes.
        String manifest = new String(server.read("/client_manifest.xml"), StandardCharsets.UTF_8);
        if (searchBase != null) {
            manifest = manifest.replace(server.base() + "/search", searchBase);
        }
        // Overwrites whatever manifest an earlier test wrote, so each test reads the text it
        // chose.
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        // Set before the reload so the reload runs with the served-manifest flag on.
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
    }

    /** The intent the system's search dialog sends for the main screen's search. */
    private static Intent searchIntent(String query) {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName())
                .putExtra(SearchManager.QUERY, query);
        // With flags 0 the package manager reports which activity in this package handles
        // ACTION_SEARCH; the assertion fails the test if none is declared.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        // Naming the resolved class makes the intent explicit, so Robolectric can build that
        // activity from it.
        return intent.setClassName(app, target.activityInfo.name);
    }

    @Test
    public void searchFromMainScreenListsMatchingStoriesAndAResultOpensItsStory() throws Exception {
        useManifest(null);
        App app = (App) RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        // The application meta-data must name the search activity as the default searchable
        // activity.
        assertEquals(SearchArticleActivity.class.getName(), info.metaData.getString("android.app.default_searchable"));

        Intent search = searchIntent("BUDGET");
        assertEquals(SearchArticleActivity.class.getName(), search.getComponent().getClassName());
        SearchArticleActivity activity = Robolectric.buildActivity(SearchArticleActivity.class, search).setup().get();
        // waitForText returns the view that shows the text, and the row helper climbs from that
        // view.
        View headline = MainScreenTest.waitForText(activity, "Council approves city budget");
        // A plain story row keeps its frn_container hidden; the clip test below expects the same
        // view to be visible.
        assertEquals(View.GONE, row(headline).findViewById(ViewIds.frn_container).getVisibility());
        MainScreenTest.clickRow(headline);

        // Clicking a row only records a start on the shadow, so the story activity is built
        // separately from that intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, next).setup().get();
        TextView title = (TextView) MainScreenTest.waitForText(story, "Council approves city budget");
        // The headline must appear in the story's title view, not merely somewhere on screen.
        assertEquals(ViewIds.frn_title, title.getId());
    }

    @Test
    public void clipRowShowsItsThumbnailWithThePlayIndicator() throws Exception {
        useManifest(null);
        SearchArticleActivity activity = Robolectric.buildActivity(SearchArticleActivity.class, searchIntent("funnel")).setup().get();
        View row = row(MainScreenTest.waitForText(activity, "Funnel cloud over the lake"));
        // A clip row must show both its container and the play indicator.
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.frn_container).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.frn_play_indicator_image).getVisibility());
    }

    private static View row(View view) {
        // Precondition: the start view must lie inside a row with id frn_layout_root, because the
        // loop stops only on that id.
        while (view.getId() != ViewIds.frn_layout_root) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void noMatchShowsTheEmptyMessageAndAnUnreachableServerTheFailure() throws Exception {
        useManifest(null);
        ActivityController<SearchArticleActivity> controller =
                Robolectric.buildActivity(SearchArticleActivity.class, searchIntent("zebra")).setup();
        SearchArticleActivity activity = controller.get();
        // A query with no matches must show the empty-result message string.
        MainScreenTest.waitForText(activity, activity.getString(ResourceIds.frn_message_empty_search_result));

        int closedPort;
        // Binding port 0 lets the system pick a free port, and try-with-resources closes the
        // socket. The port number is then known while nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Only the search URL is changed; the rest of the manifest still comes from the shared
        // server.
        useManifest("http://127.0.0.1:" + closedPort + "/search");
        // newIntent re-delivers to the same activity instance, so the failure text is awaited on
        // the activity already shown.
        controller.newIntent(searchIntent("budget"));
        MainScreenTest.waitForText(activity, activity.getString(ResourceIds.frn_error_search_article_failed));
    }
}
