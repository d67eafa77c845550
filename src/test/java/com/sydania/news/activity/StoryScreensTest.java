package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.sydania.news.widget.SlideshowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.LocalServer;

/** The full-screen slideshow and the link and web page viewers. */
@RunWith(RobolectricTestRunner.class)
public class StoryScreensTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void slideshowCounterFollowsThePageAndTheResultNamesTheLastPage() {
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
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("current_page_index", -1));
    }

    @Test
    public void linkViewerHandsAWebLinkToTheBrowserAndWebViewerShowsThePage() throws Exception {
        Activity link = Robolectric.buildActivity(LinkActivity.class,
                LinkActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/story")).setup().get();
        Intent view = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:1/story", view.getDataString());
        assertTrue(link.isFinishing());

        Activity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(link, "About", "http://127.0.0.1:1/about.html", false)).setup().get();
        MainScreenTest.idle();
        WebView page = (WebView) web.findViewById(ViewIds.webView);
        assertEquals("http://127.0.0.1:1/about.html", shadowOf(page).getLastLoadedUrl());
    }
}
