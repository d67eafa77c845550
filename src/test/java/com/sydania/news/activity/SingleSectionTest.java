package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.app.resources.ViewIds;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** A section with subsections on its own screen, opened on the tapped one, with the current weather. */
@RunWith(RobolectricTestRunner.class)
public class SingleSectionTest {

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void subsectionTabsShowTheSelectedOnesStoriesAndTheWeather() throws Exception {
        String base = LocalServer.shared(0).pointAppHere().base();
        Section main = new Section();
        main.setName("Local");
        main.addSubsection(subsection("Schools", base + "/feeds/local.xml"));
        Section selected = subsection("Roads", base + "/feeds/top-stories.xml");
        main.addSubsection(selected);

        Activity activity = Robolectric.buildActivity(SingleSectionActivity.class,
                SingleSectionActivity.createIntent(RuntimeEnvironment.getApplication(), main, selected)).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(ViewIds.frn_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        MainScreenTest.waitForText(activity, "Bridge repairs start Monday");
        assertEquals(ViewIds.frn_weather_temperature, MainScreenTest.waitForText(activity, "72°").getId());
    }

    private static Section subsection(String name, String url) {
        Section section = new Section();
        section.setName(name);
        Feed feed = new Feed();
        feed.setName(url);
        section.addFeed(feed);
        return section;
    }
}
