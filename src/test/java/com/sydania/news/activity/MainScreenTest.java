package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.fragment.StoryListFragment;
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

/**
 * The main screen with the bundled manifest and the feeds of the local server stand-in (this run's
 * shared one, whatever its port), a tap on a story, and the states of a story list whose feed fails.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = LocalServer.shared(0).pointAppHere().base();
    }

    /** The bundled manifest names port 8480; the feeds are read from this run's server. */
    @Before
    public void pointFeedsHere() {
        for (Section section : ((App) RuntimeEnvironment.getApplication()).getManifest().getSections()) {
            for (Feed feed : section.getFeeds()) {
                feed.setName(feed.getName().replace("http://127.0.0.1:8480", base));
            }
        }
    }

    @Test
    public void mainScreenShowsSectionTabsWithServedStoriesAndATapOpensTheStory() throws Exception {
        Activity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(ViewIds.frn_tabs);
        assertTrue(tabs.getTabCount() >= 2);
        assertEquals("Local", tabs.getTabAt(1).getText().toString());

        View headline = waitForText(main, "Council approves city budget");
        clickRow(headline);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());

        Activity story = Robolectric.buildActivity(StoryActivity.class, next).setup().get();
        TextView title = (TextView) waitForText(story, "Council approves city budget");
        assertEquals(ViewIds.frn_title, title.getId());
    }

    @Test
    public void missingFeedShowsTheErrorAndAnEmptyFeedTheEmptyMessage() throws Exception {
        assertEquals(main(ResourceIds.frn_error_feed_load_failed), listMessage(base + "/feeds/missing.xml"));
        assertEquals(main(ResourceIds.frn_message_empty_feed), listMessage(base + "/feeds/empty.xml"));
    }

    private static String main(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private static String listMessage(String url) throws Exception {
        Section section = new Section();
        section.setName("Section " + url.hashCode());
        Feed feed = new Feed();
        feed.setName(url);
        section.addFeed(feed);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoryListFragment fragment = StoryListFragment.newInstance(section);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView message = (TextView) fragment.getView().findViewById(ViewIds.text_message_load_feed);
        for (int i = 0; i < 100 && message.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        return message.getText().toString();
    }

    static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for a shown view with the text. */
    static View waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first clickable view that holds the given one. */
    static void clickRow(View view) {
        View row = view;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertNotNull(row);
        row.performClick();
    }
}
