/*
 * Opens, resumes and closes the video player for one VideoItem, keeping its state in fields of the
 * shared ArticleDetailAdapter. setCloseListener stores the listener and runs setupPlayer, which on
 * first use inflates the adapter's video stub into the player and creates the ad controller, and
 * later shows a hidden player again or toggles a visible one. Closing, by the exit button or by
 * leaving fullscreen, pauses and hides the player, stops the ad controller to record adReady, then
 * calls the close listener. Ads are requested only while adsEnabled is true and videoCompleted is
 * false.
 */
package com.sydania.news.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.app.resources.ViewIds;
import com.sydania.news.ads.ima.ImaAdController;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.support.CaptionUtils;
import com.sydania.news.support.LocaleUtils;
import com.sydania.news.support.ScreenUtils;
import com.sydania.news.widget.FranklyVideoPlayer;
import com.sydania.news.widget.ModeChangeListener;

/**
 * Controls the fullscreen/inline video player for an article.
 * Setting a close listener sets up the player; the listener is
 * notified when the player is closed.
 */
class FullscreenController implements View.OnClickListener, ModeChangeListener {
    private final Section section;
    final ArticleDetailAdapter adapter;
    private View exitButton;
    private CloseListener closeListener;
    final VideoItem video;

    public FullscreenController(ArticleDetailAdapter adapter, Section section,
                                VideoItem video) {
        this.adapter = adapter;
        this.section = section;
        this.video = video;
    }

    /**
     * Also starts the player, so the adapter's videoStub must be set before the first call.
     */
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
        setupPlayer();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.frn_exit_button) {
            closePlayer();
        }
    }

    /**
     * No player yet: inflate and wire it; a hidden player: show and restart it; a visible player:
     * toggle its playback.
     */
    private void setupPlayer() {
        Activity activity = adapter.activity;

        String url = video.getPlaybackUrl(LocaleUtils.isHighBandwidth());
        String callSign = CaptionUtils.buildSectionMediaUrl
                (section, video.getClipId());

        if (adapter.videoPlayer == null) {
            // The stub gets full width and a 16:9 height before inflating, so the player takes
            // that size.
            int expandedHeight = ScreenUtils.getSixteenByNineHeight();

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, expandedHeight);

            adapter.videoStub.setLayoutParams(params);
            adapter.videoPlayer = (FranklyVideoPlayer) adapter.videoStub.inflate();
            adapter.videoPlayer.setPlaybackCallback(new FullscreenCallback(this));

            exitButton = adapter.videoPlayer.findViewById(ViewIds.frn_exit_button);
            exitButton.setOnClickListener(this);
            adapter.videoPlayer.setFullscreenButtonEnabled(true);
            adapter.videoContainer = (ViewGroup) adapter.videoPlayer
                    .findViewById(ViewIds.frn_video_container);
            adapter.videoPlayer.addPlaybackListener();
            adapter.videoPlayer.setIsPortrait(adapter.activity.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            adapter.videoPlayer.setListener(this);

            adapter.adController = new ImaAdController(activity, adapter.videoPlayer,
                    adapter.videoContainer, adapter.activity);

            // With ads enabled and the video not completed, the ad controller requests ads for the
            // content URL; otherwise the content loads directly.
            if (adapter.adsEnabled && !adapter.videoCompleted) {
                adapter.adController.requestAds(adapter.adUnitId, url, callSign);
                setExitButtonVisible(true);

            } else {
                adapter.videoPlayer.loadContent(url, callSign);
                setExitButtonVisible(false);
            }

            String sectionId;

            // Analytics Event here
            if (section != null) {
                sectionId = section.getName();
            } else {
                sectionId = "unknown";
            }

            String video_title = Analytics.displayNameOrUnknown(video);
            Analytics.logSelectVideoDefault("story", sectionId, video_title);
            // The prepared listener logs the first preparation with ads enabled as an ad view and
            // later ones as video views.
            adapter.videoPlayer.setPreparedListener(new PrerollPreparedListener(this, sectionId));
        } else if (adapter.videoPlayer.getVisibility() != View.VISIBLE) {
            adapter.videoPlayer.setVisibility(View.VISIBLE);

            if (adapter.adsEnabled && !adapter.videoCompleted) {
                // adReady holds what stop() returned at the last close: true requests a fresh ad,
                // false only resumes the paused playback.
                if (adapter.adReady) {
                    adapter.adController.requestAds(adapter.adUnitId, url, callSign);
                } else {
                    adapter.videoPlayer.togglePlayback();
                }

                setExitButtonVisible(true);
            } else {
                adapter.videoPlayer.loadContent(url, callSign);
                setExitButtonVisible(false);
            }
        } else {
            adapter.videoPlayer.togglePlayback();
        }

        adapter.videoPlayer.setIsActive(true);

        // In landscape the player switches to fullscreen on every setup.
        if (!adapter.videoPlayer.isPortrait()) {
            adapter.videoPlayer.setFullscreenMode(true);
        }
    }

    public void setExitButtonVisible(boolean visible) {
        if (exitButton != null) {
            if (visible) {
                exitButton.setVisibility(View.GONE);
            } else {
                exitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the ad controller, stores its result as adReady for the next setup and marks the
     * content completed; needs adController, which exists only after the player's first setup.
     */
    final boolean checkAdReady() {
        adapter.adReady = adapter.adController.stop();

        adapter.videoPlayer.onContentCompleted();

        return adapter.adReady;
    }

    /**
     * Playback is paused before the player is hidden and leaves fullscreen, and the close listener
     * runs last, after adReady is updated.
     */
    private void closePlayer() {
        if (adapter.videoPlayer.isPlaying()) {
            adapter.videoPlayer.togglePlayback();
        }

        adapter.videoPlayer.setVisibility(View.GONE);
        adapter.videoPlayer.setFullscreenMode(false);
        adapter.videoPlayer.setIsActive(false);
        checkAdReady();

        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void setAdSkipped(boolean skipped) {
        if (skipped) {
            adapter.videoCompleted = true;
        }
    }

    @Override
    public void onModeChanged(boolean isFullScreen) {
        // Entering fullscreen also marks the video completed; leaving fullscreen closes the
        // player.
        if (isFullScreen) {
            adapter.videoCompleted = true;
        } else {
            closePlayer();
        }
    }
}
