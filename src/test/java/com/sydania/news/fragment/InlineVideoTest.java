/*
 * Drives two inline video players against the shared local server: the article detail adapter's
 * video slide, opened through FullscreenController, and the weather fragment's video report, built
 * by VideoForecastLoader. Both run in Host and share startPrepared, which fires the player's
 * prepared callback and waits for playback to start. Each test then checks the played URL, the
 * caption button and how the player is left.
 */
package com.sydania.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.activity.BaseActivity;
import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.model.manifest.WeatherLayer;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.rss.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import server.LocalServer;

/** The inline players: the weather video report and the article's video slide, on the local server. */
@RunWith(RobolectricTestRunner.class)
public class InlineVideoTest {

    @org.junit.BeforeClass
    public static void pointAppAtServer() throws Exception {
        server.LocalServer.shared(0).pointAppHere();
    }
    /** The host screen: a BaseActivity with a toolbar, as the story and weather screens have. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Toolbar toolbar = new Toolbar(this);
            setContentView(toolbar);
            setSupportActionBar(toolbar);
        }
    }

    private static ShadowVideoView startPrepared(View player) throws InterruptedException {
        // The VideoView is looked up inside the given player view, so the same helper serves both
        // the adapter's player and the weather block.
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(ViewIds.frn_video_view));
        // The shadow never prepares media on its own, so the registered listener is called
        // directly with a new MediaPlayer.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Up to 100 rounds of a 20 ms sleep plus a main-looper idle, about two seconds in all, for
        // playback to reach START.
        for (int i = 0; i < 100 && video.getCurrentVideoState() != ShadowVideoView.START; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        return video;
    }

    @Test
    public void articleVideoSlidePlaysInlineAndCloses() throws Exception {
        String base = LocalServer.shared(0).pointAppHere().base();
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the view-less fragment before the adapter is built on it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "story").commitNow();
        Feed feed = new Feed();
        feed.setName(base + "/feeds/clips.json");
        feed.setTitle(base + "/captions/{MEDIA_ID}.vtt");
        Section section = new Section();
        section.addFeed(feed);
        ArticleDetailAdapter adapter = new ArticleDetailAdapter(fragment, section, "story", null);
        FrameLayout root = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(LayoutIds.frn_fragment_detailed_story, root, true);
        // The adapter gets the player stub from the inflated detail layout; once the controller
        // below is built, adapter.videoPlayer holds the player.
        adapter.setVideoStub((ViewStub) root.findViewById(ViewIds.frn_video_player_stub));
        // With true as the last argument, the feed is requested from the server rather than served
        // from a cached list; its first item must be a VideoItem.
        VideoItem clip = (VideoItem) StoryRepository.loadStories(base + "/feeds/clips.json", 20, 0, true).get(0);
        final boolean[] closed = {false};

        new FullscreenController(adapter, section, clip).setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        ShadowVideoView video = startPrepared(adapter.videoPlayer);
        // Both paths drop "?hq" before they are compared, so the check holds whether or not that
        // marker is on the played URL.
        assertEquals(clip.getPlaybackUrl(false).replace("?hq", ""), video.getVideoPath().replace("?hq", ""));
        assertEquals(View.VISIBLE, adapter.videoPlayer.findViewById(ViewIds.frn_caption_button).getVisibility());
        // The exit button must call the close listener, hide the player and leave the video
        // paused.
        adapter.videoPlayer.findViewById(ViewIds.frn_exit_button).performClick();
        assertTrue(closed[0]);
        assertEquals(View.GONE, adapter.videoPlayer.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void videoReportPlaysInlineAndOpensTheVideoScreen() throws Exception {
        String base = LocalServer.shared(0).pointAppHere().base();
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        WeatherFragment owner = new WeatherFragment();
        LinearLayout container = new LinearLayout(activity);
        View placeholder = new View(activity);
        container.addView(placeholder);
        // The owner fragment is not attached yet; its index and placeholder fields are set
        // directly, making the container's only child the spot for the report.
        owner.videoReportIndex = 0;
        owner.videoReportPlaceholder = placeholder;
        WeatherLayer layer = new WeatherLayer();
        layer.setUrl(base + "/captions/{MEDIA_ID}.vtt");
        layer.setTextColor(0xFFFFFFFF);
        layer.setAccentColor(0xFF02356B);

        VideoForecastLoader loader = new VideoForecastLoader(owner, activity, container, base + "/feeds/clips.json", layer);
        // loadVideoForecast fetches the clips feed, then applyVideoForecast swaps the placeholder
        // for the video block, so the container still has one child and the owner's videoPlayer is
        // that block.
        FeedItem item = loader.loadVideoForecast();
        loader.applyVideoForecast(item);
        assertEquals(1, container.getChildCount());
        VideoBlockView block = (VideoBlockView) container.getChildAt(0);
        assertSame(owner.videoPlayer, block);

        block.playButton.performClick();
        ShadowVideoView video = startPrepared(block);
        assertEquals(base + "/media/clip.mp4", video.getVideoPath().replace("?hq", ""));
        assertEquals(View.VISIBLE, block.findViewById(ViewIds.frn_caption_button).getVisibility());

        // The owner is attached only now, before the fullscreen button starts the video screen for
        // a result.
        activity.getSupportFragmentManager().beginTransaction().add(owner, "weather").commitNowAllowingStateLoss();
        block.findViewById(ViewIds.frn_fullscreen_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The {MEDIA_ID} in the layer's URL is filled with 456 from the served clip.
        assertEquals(base + "/captions/456.vtt", started.intent.getStringExtra("caption_url"));
        Intent result = new Intent().putExtra("stopPosition", 1200);
        // Request code 200 and result code 0 still bring stopPosition back: afterwards the block's
        // player stands at position 1200.
        owner.onActivityResult(200, 0, result);
        assertEquals(1200, block.videoPlayer.getCurrentPosition());
    }
}
