/*
 * Builds SingleSectionActivity from its own createIntent with a parent section and a chosen
 * subsection. One test checks the tab strip, the feed stories and the weather view. The other
 * checks the interstitial and the logging that follow a tab change. The first test assembles
 * sections by hand from feed URLs on the shared local server. The second takes a section from the
 * served manifest with interstitials switched on. The ad manager is reset after each test because
 * it is held once per process.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.app.resources.ViewIds;
import com.google.android.gms.ads.AdActivity;
import com.sydania.news.App;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.LocalServer;

/** A section with subsections on its own screen, opened on the tapped one, with the current weather. */
@RunWith(RobolectricTestRunner.class)
public class SingleSectionTest {

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        // Only the effect on the app is needed here; the returned server is not kept.
        LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void subsectionTabsShowTheSelectedOnesStoriesAndTheWeather() throws Exception {
        // The base URL prefixes the feed links of both hand-built subsections.
        String base = LocalServer.shared(0).pointAppHere().base();
        Section main = new Section();
        main.setName("Local");
        main.addSubsection(subsection("Schools", base + "/feeds/local.xml"));
        Section selected = subsection("Roads", base + "/feeds/top-stories.xml");
        // Roads is added second, so opening on it should select tab position 1.
        main.addSubsection(selected);

        Activity activity = Robolectric.buildActivity(SingleSectionActivity.class,
                SingleSectionActivity.createIntent(RuntimeEnvironment.getApplication(), main, selected)).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(ViewIds.frn_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        MainScreenTest.waitForText(activity, "Bridge repairs start Monday");
        // The temperature text must land in the weather temperature view.
        assertEquals(ViewIds.frn_weather_temperature, MainScreenTest.waitForText(activity, "72°").getId());
    }

    @After
    public void forgetAdManager() throws Exception {
        StoryScreensTest.forgetAdManagerInstance();
    }

    @Test
    public void tabChangeLogsTheCategoryViewAndCountsTowardTheInterstitial() throws Exception {
        // An article frequency of 100 keeps story interstitials from firing, while a section
        // frequency of 1 should fire one on the first section change.
        StoryScreensTest.useServedManifest(StoryScreensTest.interstitials(100, 1));
        // The third section of the served manifest, opened below on its second subsection.
        Section sports = ((App) RuntimeEnvironment.getApplication()).getManifest().getSections().get(2);
        Activity activity = Robolectric.buildActivity(SingleSectionActivity.class, SingleSectionActivity.createIntent(
                RuntimeEnvironment.getApplication(), sports, sports.getSubsections().get(1))).setup().get();
        MainScreenTest.idle();
        // Opening the screen alone must not start an interstitial.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((TabLayout) activity.findViewById(ViewIds.frn_tabs)).getTabAt(0).select();
        MainScreenTest.idle();
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        boolean logged = false;
        // Polls up to 100 idle rounds for a log line under the GAv4 tag that names view_category
        // and the tab's title. The whole tag log is rescanned on each round.
        for (int i = 0; i < 100 && !logged; i++) {
            MainScreenTest.idle();
            for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
                logged |= hit.msg.contains("view_category") && hit.msg.contains("Home Teams");
            }
        }
        assertTrue(logged);
    }

    /**
     * Each subsection carries one feed whose name field holds the feed URL; the first test reads
     * that subsection's stories from it.
     */
    private static Section subsection(String name, String url) {
        Section section = new Section();
        section.setName(name);
        Feed feed = new Feed();
        feed.setName(url);
        section.addFeed(feed);
        return section;
    }
}
