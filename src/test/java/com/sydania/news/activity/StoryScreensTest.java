/*
 * Covers the story pager reached from a main screen row, a web-view section tab, the slideshow
 * screen, and the link and web viewers, all built with Robolectric. Manifest changes are text
 * replacements on the served client manifest, which is then written to the app's files directory
 * and reloaded. After each reload, and at the end of each test, the process-wide AdManager
 * singleton is cleared by reflection so the next ad setup reads the new manifest.
 * SingleSectionTest reuses these package-private static helpers. Waits use MainScreenTest's idle
 * and waitForText, with bounded loops where a count or a view must appear.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.google.android.gms.ads.AdActivity;
import com.sydania.news.App;
import com.sydania.news.ads.AdManager;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.support.SharedPrefs;
import com.sydania.news.widget.SlideshowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import server.LocalServer;

/** The story pager, the full-screen slideshow and the link and web page viewers. */
@RunWith(RobolectricTestRunner.class)
public class StoryScreensTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    /** The ad manager is one per process: each test starts with the manifest it reads. */
    @After
    public void forgetAdManager() throws Exception {
        forgetAdManagerInstance();
    }

    static void forgetAdManagerInstance() throws Exception {
        // getDeclaredField with setAccessible reaches the static field whatever its access;
        // passing null as the target is correct because the field is static.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Makes the app read the served manifest, as it does after downloading it, with each replacement
     * (pairs of text and what takes its place) made in it.
     */
    static void useServedManifest(String... replacements) throws Exception {
        String manifest = new String(LocalServer.shared(0).read("/client_manifest.xml"), StandardCharsets.UTF_8);
        // Replacements are read as pairs and applied in order, each to the result of the one
        // before. An odd count makes replacements[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < replacements.length; i += 2) {
            manifest = manifest.replace(replacements[i], replacements[i + 1]);
        }
        App app = (App) RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
        // Cleared after the reload so the next ad setup reads this manifest's settings.
        forgetAdManagerInstance();
    }

    /** Interstitials on, after the given numbers of stories and of section changes. */
    static String[] interstitials(int articles, int sections) {
        // Only matches a manifest containing frn-interstitial-ads-enabled="false". For example,
        // interstitials(2, 100) turns that into enabled true with an article frequency of 2 and a
        // section frequency of 100.
        return new String[] {"frn-interstitial-ads-enabled=\"false\"", "frn-interstitial-ads-enabled=\"true\" "
                + "frn-article-interstitial-ad-frequency=\"" + articles + "\" frn-section-interstitial-ad-frequency=\"" + sections + "\""};
    }

    @Test
    public void storySwipesOpenTheInterstitialOnTheNthAndTheBannerTargetsStory() throws Exception {
        // With an article frequency of 2, the interstitial should come on the second story swipe,
        // not the first.
        useServedManifest(interstitials(2, 100));
        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        ((ViewPager) main.findViewById(ViewIds.frn_container)).setCurrentItem(4, false);
        MainScreenTest.clickRow(MainScreenTest.waitForText(main, "Parade route set for Saturday"));
        Activity story = Robolectric.buildActivity(StoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The banner ad target is "story" once the story screen is open.
        assertEquals("story", BannerAdFactory.getAdTarget());

        ViewPager pager = (ViewPager) story.findViewById(ViewIds.frn_container);
        // Moving to page 1 is the first swipe and starts nothing; page 2 is the second swipe and
        // must start the ad activity.
        pager.setCurrentItem(1, false);
        MainScreenTest.idle();
        assertNull(shadowOf(story).getNextStartedActivity());
        pager.setCurrentItem(2, false);
        MainScreenTest.idle();
        assertEquals(AdActivity.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next page the pager loads repeats a story already shown: each story gets one page, the new one last. */
    @Test
    public void storyPagerShowsARepeatedStoryOfTheNextPageOnce() throws Exception {
        // A separate server on a free port with its own temporary state directory, so its handler
        // can be replaced without affecting the shared server. It is stopped in the finally block.
        LocalServer pages = new LocalServer(new File("stubs/server-data"), Files.createTempDirectory("server-state").toFile(), 0);
        // Requests without start-index get the stored feed, a start-index=3 request gets two
        // items, and any other start-index gets an empty item list.
        pages.handle("/feeds/latest.json", exchange -> {
            // the feed as served; its next page (from the 4th story) repeats story 302 and adds 304; none after
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            // The two plain %s slots take the title and then the id. %1$s and %2$s reuse those, so
            // each item's guid equals the id in its link and its description repeats the title.
            String item = "{\"title\": \"%s\", \"link\": \"" + pages.base() + "/stories/%s.html\", \"guid\": {\"#text\": \"%2$s\"}, \"description\": \"<p>%1$s</p>\"}";
            String next = !query.endsWith("start-index=3") ? ""
                    : String.format(item, "School board meets Thursday", "302") + "," + String.format(item, "Harbor festival returns", "304");
            byte[] body = !query.contains("start-index=") ? pages.read("/feeds/latest.json")
                    : ("{\"rss\": {\"channel\": {\"title\": \"latest\", \"item\": [" + next + "]}}}").getBytes(StandardCharsets.UTF_8);
            // The body length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            // Points the manifest's latest feed at this server instead of the shared one.
            useServedManifest(LocalServer.shared(0).base() + "/feeds/latest.json", pages.base() + "/feeds/latest.json");
            Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
            ((ViewPager) main.findViewById(ViewIds.frn_container)).setCurrentItem(4, false);
            MainScreenTest.clickRow(MainScreenTest.waitForText(main, "Parade route set for Saturday"));
            Activity story = Robolectric.buildActivity(StoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

            ViewPager pager = (ViewPager) story.findViewById(ViewIds.frn_container);
            pager.setCurrentItem(2, false);
            // The pager starts with 3 stories and waits up to 100 idle rounds for the count to
            // change. Worked: 3 stories plus 302 (a repeat) and 304 gives 4 pages, not 5.
            for (int i = 0; i < 100 && pager.getAdapter().getCount() == 3; i++) {
                MainScreenTest.idle();
            }
            assertEquals(4, pager.getAdapter().getCount());
            pager.setCurrentItem(3, false);
            // The new story takes the last page, index 3.
            MainScreenTest.waitForText(story, "Harbor festival returns");
        } finally {
            pages.stop();
        }
    }

    @Test
    public void webViewSectionTabShowsItsPage() throws Exception {
        String page = LocalServer.shared(0).base() + "/pages/about.html";
        // Inserts a section just before the settings element; the test then opens it as pager
        // index 5.
        useServedManifest("<settings", "<section title=\"Cams\"><webView url=\"" + page + "\" /></section>\n    <settings");
        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        ((ViewPager) main.findViewById(ViewIds.frn_container)).setCurrentItem(5, false);
        WebView web = null;
        // The web view appears only after the tab's page is built, so it is polled for up to 100
        // idle rounds.
        for (int i = 0; i < 100 && web == null; i++) {
            MainScreenTest.idle();
            web = (WebView) main.findViewById(ViewIds.webView);
        }
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void slideshowCounterFollowsThePageAndTheResultNamesTheLastPage() {
        // Opens on index 1 of three items, which the counter shows as 2 of 3.
        Intent intent = ImageSlideShowActivity.createIntent(RuntimeEnvironment.getApplication(), "Top Stories", Arrays.asList(
                new SlideshowView.Item(0, "http://127.0.0.1:1/a.png", null, "A", null, null),
                new SlideshowView.Item(0, "http://127.0.0.1:1/b.png", null, "B", null, null),
                new SlideshowView.Item(0, "http://127.0.0.1:1/c.png", null, "C", null, null)), 1);
        Activity activity = Robolectric.buildActivity(ImageSlideShowActivity.class, intent).setup().get();
        TextView counter = (TextView) activity.findViewById(ViewIds.frn_text_counter);
        assertEquals("2 of 3", counter.getText().toString());

        ((SlideshowView) activity.findViewById(ViewIds.frn_view_image_slide_show)).getPager().setCurrentItem(2);
        assertEquals("3 of 3", counter.getText().toString());
        activity.finish();
        // The result carries the zero-based index of the last page shown, 2; the default of -1
        // would mean the extra is missing.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("current_page_index", -1));
    }

    @Test
    public void linkViewerHandsAWebLinkToTheBrowserAndWebViewerShowsThePage() throws Exception {
        Activity link = Robolectric.buildActivity(LinkActivity.class,
                LinkActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/story")).setup().get();
        // The web link is handed on as an ACTION_VIEW intent with the same URL, and the link
        // screen finishes itself.
        Intent view = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:1/story", view.getDataString());
        assertTrue(link.isFinishing());

        Activity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(link, "About", "http://127.0.0.1:1/about.html", false)).setup().get();
        // Idles so the page load has been issued before the last loaded URL is read.
        MainScreenTest.idle();
        WebView page = (WebView) web.findViewById(ViewIds.webView);
        assertEquals("http://127.0.0.1:1/about.html", shadowOf(page).getLastLoadedUrl());
    }
}
