/*
 * Embeds one video forecast player in the weather screen, with a thumbnail, a play button,
 * optional pre-roll ads and a full-screen hand-off. The constructor inflates a vertical block,
 * colors its title, pads it and appends the player that buildVideoPlayer builds and wires. Tapping
 * play either loads content directly or requests ads through an ImaAdController. Tapping the
 * controls opens FranklyVideoActivity at the current position. pauseVideo, resumeVideo and
 * applyPlayerColor all act on that player and do nothing while it is null.
 */
package com.sydania.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.resources.Dimen;
import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.activity.FranklyVideoActivity;
import com.sydania.news.ads.ima.ImaAdController;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.WeatherLayer;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.Thumbnail;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.support.CaptionUtils;
import com.sydania.news.support.LocaleUtils;
import com.sydania.news.support.ScreenUtils;
import com.sydania.news.widget.CustomTextView;
import com.sydania.news.widget.FranklyVideoPlayer;
import com.sydania.news.widget.ModeChangeListener;
import com.squareup.picasso.Picasso;

@SuppressLint("ViewConstructor")
final class VideoBlockView extends LinearLayout {

    final WeatherFragment owner;
    private Picasso picasso;

    Activity activity;
    ImageView thumbnail;
    ImageView playButton;
    FranklyVideoPlayer videoPlayer;

    ImaAdController adController;
    /**
     * Set once the player reports full-screen mode and never cleared here. After that, play taps
     * skip ads and load content directly.
     */
    boolean fullscreenShown = false;

    private WeatherLayer manifest;

    public VideoBlockView(final WeatherFragment owner, Activity activity, FeedItem item, int textColor, WeatherLayer manifest) {
        super(activity);
        this.owner = owner;
        setOrientation(LinearLayout.VERTICAL);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        inflate(activity, LayoutIds.frn_view_weather_video_block, this);
        this.activity = activity;
        this.manifest = manifest;
        picasso = Picasso.with(activity);
        // Text color.
        CustomTextView title = (CustomTextView) findViewById(ViewIds.frn_text_video_forecast_title);
        title.setTextColor(textColor);
        // Vertical padding.
        int padding = activity.getResources().getDimensionPixelSize(Dimen.frn_weather_view_block_padding_vertical);
        setPadding(0, padding, 0, padding);
        // Add video player.
        addView(buildVideoPlayer(item));
    }

    /**
     * Toggles playback only while playing, then marks the player inactive and shows the thumbnail
     * and play button again, so the next tap runs the play listener and its ad decision afresh.
     */
    public void pauseVideo() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.togglePlayback();
            }
            videoPlayer.setIsActive(false);
            thumbnail.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            if (adController != null) {
                adController.stop();
            }
        }
    }

    private FrameLayout buildVideoPlayer(final FeedItem item) {
        // Extract required parts.
        final VideoItem videoItem = (VideoItem) item;
        final Thumbnail videoThumbnail = videoItem.getThumbnail();
        // Initialize player and get video container.
        videoPlayer = new FranklyVideoPlayer(activity);
        final ViewGroup container = (ViewGroup) videoPlayer.findViewById(ViewIds.frn_video_container);
        // Force player proper height.
        int height = ScreenUtils.getSixteenByNineHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        videoPlayer.setLayoutParams(params);
        // Load thumbnail.
        thumbnail = (ImageView) videoPlayer.findViewById(ViewIds.frn_image_thumbnail);
        if (videoThumbnail != null) {
            thumbnail.setVisibility(View.VISIBLE);
            picasso.load(videoThumbnail.getUrl()).into(thumbnail);
        }
        // Build a playback url.
        final String playbackUrl = videoItem.getPlaybackUrl(LocaleUtils.getLocale());
        // Both urls are computed once and captured by the listeners below, so later locale or
        // manifest changes do not reach this player.
        final String captionUrl = CaptionUtils.buildMediaUrl(manifest, videoItem.getClipId());
        videoPlayer.addPlaybackListener();
        // Play button.
        playButton = (ImageView) videoPlayer.findViewById(ViewIds.frn_play_button);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log analytics event.
                Analytics.logSelectVideoDefault("weather", "video_report", Analytics.displayName(videoItem, playbackUrl));
                // Request ads.
                ManifestConfig mc = ((App) App.getAppContext()).getManifest().getAdBehavior();
                // With no ad behavior in the manifest, content loads directly. Otherwise each tap
                // creates a new ImaAdController that replaces the previous one, even when ads go
                // unused, so pauseVideo stops the latest one.
                if (mc != null) {
                    String adTarget = mc.buildAdRequestUrl();
                    // Ads need isPrerollAdsEnabled and a non-empty ad target.
                    boolean adsEnabled = mc.isPrerollAdsEnabled() && ManifestConfig.isNotEmpty(adTarget);
                    adController = new ImaAdController(activity, videoPlayer, container, activity);
                    // For example, ads enabled with a non-empty target leads to requestAds before
                    // any full-screen use, but after full screen the same settings lead to
                    // loadContent.
                    if (!adsEnabled || fullscreenShown) {
                        videoPlayer.loadContent(playbackUrl, captionUrl);
                    } else {
                        adController.requestAds(adTarget, playbackUrl, captionUrl);
                    }
                } else {
                    videoPlayer.loadContent(playbackUrl, captionUrl);
                }
                // Thumbnail and play button are hidden on every path, before the ad or the content
                // starts.
                playButton.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            }
        });
        // pauseVideo clears this active flag and resumeVideo sets it again.
        videoPlayer.setIsActive(true);
        // Full screen button.
        videoPlayer.setFullscreenButtonEnabled(true);
        videoPlayer.setControlsClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String displayName = Analytics.displayName(videoItem, playbackUrl);
                String thumbnailUrl = videoItem.getThumbnail() == null ? null : videoItem.getThumbnail().getUrl();
                // Passes the current position so the full-screen activity continues where inline
                // playback stopped; the result arrives on the owner with request code 200.
                Intent intent = FranklyVideoActivity.createIntentWithOptions(activity, null, videoItem.getClipId(), playbackUrl,
                        displayName, videoPlayer.getCurrentPosition(), captionUrl, false, thumbnailUrl, videoItem.getTitle());
                owner.startActivityForResult(intent, 200);
            }
        });
        // Handle prepare event.
        ManifestConfig mc = ((App) activity.getApplicationContext()).getManifest().getAdBehavior();
        final String adTarget = mc == null ? null : mc.buildAdRequestUrl();
        final boolean adsEnabled = mc != null && mc.isPrerollAdsEnabled() && ManifestConfig.isNotEmpty(adTarget);
        videoPlayer.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Per-listener flag, so the pre-roll view event is logged at most once for this
            // player.
            private boolean preRollSent = false;

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Logs only when the owner's stopPosition is 0. With ads enabled, the first
                // prepare logs an ad view and every later prepare logs a video view; without ads,
                // every prepare logs a video view.
                if (owner.stopPosition == 0) {
                    // Log analytics event.
                    if (!preRollSent && adsEnabled) {
                        Analytics.logViewAd("pre_roll_video_ad", "dfp", adTarget);
                        preRollSent = true;
                    } else {
                        Analytics.logViewVideo("story", "video_report", Analytics.displayNameOrUnknown(videoItem), videoItem.getTitle());
                    }
                }
            }
        });
        // Handle full screen mode.
        videoPlayer.setListener(new ModeChangeListener() {
            @Override
            public void onModeChanged(boolean fullscreen) {
                if (fullscreen) {
                    fullscreenShown = true;
                }
            }

            @Override
            public void setAdSkipped(boolean skipped) {
                // A skipped ad counts as entering full screen and sets fullscreenShown; passing
                // false changes nothing.
                onModeChanged(skipped);
            }
        });
        return videoPlayer;
    }

    /**
     * Only marks the player active; playback is not restarted, and the thumbnail and button stay
     * as pauseVideo left them.
     */
    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.setIsActive(true);
        }
    }

    /**
     * Seeks the player to the given position; does nothing before the player exists.
     */
    public void applyPlayerColor(int stopPosition) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(stopPosition);
        }
    }

}
