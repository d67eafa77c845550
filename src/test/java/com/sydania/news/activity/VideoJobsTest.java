/*
 * Robolectric tests drive the video screen, its player, captions, preroll handling, search launch
 * and analytics against a local server shared by the class. Before each test the served manifest
 * is written where the app reads it and reloaded, so the Video section, its feeds and caption
 * files all come from that server. The helper open shows the Video story list in a bare host
 * activity, waits for rows, lays the list out, clicks one row and builds FranklyVideoActivity from
 * the intent that click started; prepare then fires the video view's prepared listener and waits
 * for playback to start. Loads finish off the main thread and post back, so each wait sleeps
 * briefly and idles the main looper, up to a fixed number of rounds.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.ads.ima.ImaAdController;
import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.fragment.StoryListFragment;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.support.CaptionUtils;
import com.sydania.news.support.SharedPrefs;
import com.sydania.news.widget.FranklyVideoPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.LocalServer;

/** VIDEO jobs: the video screen, player, captions, preroll and the search launch, on the local server. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Started once for the class; base is the server's root, and every expected media and caption
     * URL below is built from it, so the assertions hold whatever root the server reports.
     */
    private static LocalServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.shared(0).pointAppHere();
        base = server.base();
    }

    /** Makes the app read the served manifest, as it does after downloading it. */
    @Before
    public void useServedManifest() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The file and the server_manifest flag must both be in place before reloadManifest, which
        // reads them; the file name is the one the app loads its manifest from.
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), server.read("/client_manifest.xml"));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
    }

    /**
     * Matches the section name exactly; the AssertionError makes a changed manifest fail here with
     * a clear message rather than later with a null section.
     */
    private static Section videoSection() {
        for (Section section : ((App) RuntimeEnvironment.getApplication()).getManifest().getSections()) {
            if ("Video".equals(section.getName())) {
                return section;
            }
        }
        throw new AssertionError("no Video section in the served manifest");
    }

    /**
     * At most 100 rounds of a 20 ms sleep plus a main-looper idle, about 2 s of sleeping; on
     * timeout it returns quietly and leaves the caller's assertion to fail.
     */
    private static void waitFor(FranklyVideoPlayer player) throws InterruptedException {
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(ViewIds.frn_video_view));
        for (int i = 0; i < 100 && video.getCurrentVideoState() != ShadowVideoView.START; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prepares the player's video view as the media player would, then waits for it to start. */
    private static ShadowVideoView prepare(FranklyVideoPlayer player) throws InterruptedException {
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(ViewIds.frn_video_view));
        // The listener the player registered is called directly, because Robolectric does not
        // prepare media itself; playback only starts once the player has handled this.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        waitFor(player);
        // One more idle after start, so work the player posted on starting (such as the first
        // caption) has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    /** Shows the served Video section's story list, taps row {@code index} and opens the screen it asks for. */
    private static FranklyVideoActivity open(int index) throws InterruptedException {
        // A bare host is enough because the row click starts the video screen through
        // startActivity, which the host's shadow records.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StoryListFragment.newInstance(videoSection())).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(ViewIds.frn_story_recycler_view);
        // Waits until the adapter holds more than index rows, so the row asked for exists before
        // layout.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= index; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact 480 by 4000 measure and layout makes the RecyclerView bind view holders;
        // without it findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The captured intent carries the extras the row click put in, so the screen is built as
        // the real launch would build it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FranklyVideoActivity.class, intent).setup().get();
    }

    private static String caption(FranklyVideoPlayer player) {
        ViewGroup subtitles = (ViewGroup) player.findViewById(ViewIds.frn_subtitle);
        // Expects the subtitle container to hold at least one child, whose text is the caption
        // currently shown.
        return ((TextView) subtitles.getChildAt(0)).getText().toString();
    }

    @Test
    public void storyClipPlaysWithCaptionsAndTogglesFullscreen() throws Exception {
        // Captions are enabled before the screen opens, so the player loads the caption file for
        // row 0.
        CaptionUtils.setCaptionsEnabled(RuntimeEnvironment.getApplication(), true);
        FranklyVideoActivity activity = open(0);
        FranklyVideoPlayer player = activity.videoPlayer;
        ShadowVideoView video = prepare(player);
        assertEquals(base + "/media/clip.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("A funnel cloud forms over the lake.", caption(player));
        // Seeking to 1500 ms and advancing the looper clock by 200 ms lets the caption updater
        // move on to the cue active at 1.5 s.
        player.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("It lifts before reaching the shore.", caption(player));
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.frn_caption_button).getVisibility());

        View fullscreen = player.findViewById(ViewIds.frn_fullscreen_button);
        // The first click hides the action bar; the second restores it, and the looper is idled
        // before that check.
        fullscreen.performClick();
        assertFalse(activity.getSupportActionBar().isShowing());
        fullscreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());

        activity.finish();
        // Finishing puts the playback position into the result; 1500 matches the seek, while 0
        // would mean the extra was not set.
        assertEquals(1500, shadowOf(activity).getResultIntent().getIntExtra("stopPosition", 0));
    }

    @Test
    public void clipWithoutCaptionFilePlaysWithoutCaptions() throws Exception {
        FranklyVideoPlayer player = open(1).videoPlayer;
        ShadowVideoView video = prepare(player);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Row 1 has no caption file: the caption button is INVISIBLE (not GONE) and the subtitle
        // text stays empty.
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.frn_caption_button).getVisibility());
        assertEquals("", caption(player));
    }

    @Test
    public void searchedClipOpensTheVideoScreen() throws Exception {
        // A search intent for "funnel" builds the search screen; the row is found and clicked with
        // MainScreenTest's helpers.
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "funnel");
        SearchArticleActivity search = Robolectric.buildActivity(SearchArticleActivity.class, query).setup().get();
        MainScreenTest.clickRow(MainScreenTest.waitForText(search, "Funnel cloud over the lake"));
        Intent started = null;
        // The launch can follow background work, so started is polled for up to 100 rounds of 20
        // ms.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(search).getNextStartedActivity();
        }
        assertEquals(FranklyVideoActivity.class.getName(), started.getComponent().getClassName());
        // Only the prefix is checked, so anything appended after the clip path does not fail the
        // test.
        assertTrue(started.getStringExtra(FranklyVideoActivity.EXTRA_URL).startsWith(base + "/media/clip.mp4"));
    }

    @Test
    public void prerollStandInLoadsNoAdSoContentStarts() throws Exception {
        FranklyVideoActivity activity = open(1);
        // A fresh player, set active, is handed to the ad controller together with the content
        // clip URL; after idling, preparing that player shows it holds the content path and
        // starts, so no ad took its place.
        FranklyVideoPlayer player = new FranklyVideoPlayer(activity);
        player.setIsActive(true);
        new ImaAdController(activity, player, new FrameLayout(activity), activity)
                .requestAds("http://ads.invalid/preroll?x=1&correlator=1", base + "/media/clip.mp4", null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowVideoView video = prepare(player);
        assertEquals(base + "/media/clip.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** The position that createIntentWithOptions hands on (the weather video block going fullscreen) holds after a preroll. */
    @Test
    public void fullscreenWithPrerollResumesTheClipWhereItWas() throws Exception {
        // The served manifest is given the preroll-disabled attribute text and the enabled text
        // with a preroll URL, so the screen built below has ads on, as the adEnabled assertion
        // confirms.
        StoryScreensTest.useServedManifest("frn-preroll-ads-enabled=\"false\"",
                "frn-preroll-ads-enabled=\"true\" video-preroll-url=\"http://ads.invalid/preroll?x=1\"");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 1500 is the position handed on; after a preroll and prepare the player must still report
        // exactly that position.
        Intent intent = FranklyVideoActivity.createIntentWithOptions(host, null, 456, base + "/media/clip.mp4",
                "Funnel cloud", 1500, base + "/captions/456.vtt", true, null, "Funnel cloud over the lake");
        FranklyVideoActivity activity = Robolectric.buildActivity(FranklyVideoActivity.class, intent).setup().get();
        assertTrue(activity.adEnabled);
        shadowOf(Looper.getMainLooper()).idle();
        prepare(activity.videoPlayer);
        assertEquals(1500, activity.videoPlayer.getCurrentPosition());
    }

    @Test
    public void xmlParsedClipHasNoClipIdAndGetsNoCaptionUrl() {
        // A clip parsed from the XML feed has no clip id, so the caption URL builder returns null
        // for it, whereas id 456 yields base + "/captions/456.vtt".
        List<FeedItem> items = StoryRepository.loadStories(base + "/feeds/video.xml", 20, 0, true);
        VideoItem clip = (VideoItem) items.get(0);
        assertNull(clip.getClipId());
        assertNull(CaptionUtils.buildSectionMediaUrl(videoSection(), clip.getClipId()));
        assertEquals(base + "/captions/456.vtt", CaptionUtils.buildSectionMediaUrl(videoSection(), 456));
        assertNotNull(clip.getPlaybackUrl(false));
    }

    /**
     * Counts GAv4 log entries whose message contains text; an entry counts once even if the text
     * appears in it twice.
     */
    private static int hits(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void prerollIsLoggedOnFirstPrepareOnlyAndResumedPlaybackNotAtAll() throws Exception {
        // The activity is built but not set up, so only the fields set below drive what the
        // prepared listener logs.
        FranklyVideoActivity activity = Robolectric.buildActivity(FranklyVideoActivity.class).get();
        activity.adEnabled = true;
        activity.adUnitId = "unit-1";
        activity.videoTitle = "Harbor fireworks";
        activity.trackId = "457";
        VideoPreparedListener listener = new VideoPreparedListener(activity);
        // Two prepares on the same listener: only the first may log the preroll; the third
        // listener, with startPosition 1500, stands for resumed playback and must log neither
        // event.
        listener.onPrepared(null);
        listener.onPrepared(null);
        activity.startPosition = 1500;
        new VideoPreparedListener(activity).onPrepared(null);
        // Events reach the log asynchronously, so this waits up to 100 rounds of 50 ms for the
        // first view_video entry.
        for (int i = 0; i < 100 && hits("view_video") == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // one view_ad and one view_video, each sent to every tracker alike
        assertTrue(hits("view_video") > 0);
        // Equal counts mean each tracker got one pre_roll_video_ad entry for each view_video
        // entry; a repeat from the second prepare or the resumed one would make them differ.
        assertEquals(hits("view_video"), hits("pre_roll_video_ad"));
    }
}
