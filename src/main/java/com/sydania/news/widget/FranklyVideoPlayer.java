/*
 * Wraps the custom VideoView with player controls, a subtitle layer and a loading view, and plays
 * content and IMA ads through that one VideoView. Content playback is gated by two flags: prepared
 * and subtitlesDone. playContent resets both and starts the video and subtitle loads, and
 * tryStartPlayback starts the video only once both are true. setupAdPlayer must run before
 * getAdPlayer or getContentProgressProvider return non-null. addPlaybackListener routes VideoView
 * events by playingAd: to the registered ad callbacks while an ad plays, otherwise to the subtitle
 * refresh loop. A resume position is kept in savedPosition and is preferred over the requested
 * startPosition.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.support.v4.os.AsyncTaskCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.resources.ColorIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.activity.BaseActivity;
import com.sydania.news.support.CaptionUtils;
import com.sydania.news.support.SharedPrefs;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer.text.SubtitleLayout;

import java.util.ArrayList;
import java.util.List;

public class FranklyVideoPlayer extends FrameLayout {
    /**
     * Parsed subtitles for the current content, cleared by playContent. While null,
     * tryStartPlayback hides the caption button and progressUpdater skips cue updates.
     */
    com.google.android.exoplayer.text.Subtitle subtitles;
    MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Selects where playback events go in addPlaybackListener. loadAd and playAd set it to true;
     * setupAdPlayer and retryContent set it back to false.
     */
    boolean playingAd;
    ModeChangeListener listener;
    private ContentProgressProvider contentProgressProvider;
    final VideoView videoView;
    final SubtitleLayout subtitleLayout;
    private final View loadingView;
    private final PlayerControls controller;
    private boolean portrait;
    private boolean portraitFullscreen;
    private boolean active;
    private boolean fullscreenEnabled;
    private String contentUrl;
    private String subtitleUrl;
    private VideoAdPlayer adPlayer;
    /**
     * These three flags are reset by playContent. Playback starts only when prepared and
     * subtitlesDone are both true.
     */
    boolean prepared = false;
    boolean subtitlesDone = false;
    boolean pendingStart = false;
    /**
     * Once set by onContentCompleted, tryStartPlayback returns without starting. Only the end of
     * playContent clears it.
     */
    private boolean contentCompleted = false;
    /**
     * Resume point in milliseconds. onSaveInstanceState, a pause in togglePlayback, and seekTo
     * each update it. It drops to 0 whenever a different URL is given, and it takes precedence
     * over startPosition.
     */
    private int savedPosition = 0;
    private int startPosition = 0;
    private PlaybackStub playbackCallback;
    /**
     * Ad callbacks added through the VideoAdPlayer. Each one is notified of ad events while
     * playingAd is true.
     */
    final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);

    public ModeChangeListener getListener() {
        return listener;
    }

    public FranklyVideoPlayer(Context context) {
        this(context, null);
    }

    public FranklyVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FranklyVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fullscreen stays off until setFullscreenButtonEnabled(true). Until then,
        // setFullscreenMode leaves the layout unchanged and the fullscreen button stays hidden.
        fullscreenEnabled = false;
        inflate(context, LayoutIds.frn_captioned_video_player, this);
        final ViewGroup controlsRoot = (ViewGroup) findViewById(ViewIds.frn_controls_root);
        videoView = (VideoView) findViewById(ViewIds.frn_video_view);
        videoView.setBackgroundResource(ColorIds.all_black);
        subtitleLayout = (SubtitleLayout) findViewById(ViewIds.frn_subtitle);
        loadingView = findViewById(ViewIds.frn_loading_view);

        // Orientation is read once, here. Later rotations only take effect through setIsPortrait.
        final boolean pMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        portrait = pMode;
        controller = new PlayerControls(getContext());
        controller.attachTo(videoView, controlsRoot);
        controller.setCaptionClickListener(new SubtitleToggleListener(this));
        controller.setFullscreenClickListener(new FullscreenToggleListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));
        subtitleLayout.setStyle(CaptionUtils.getCaptionStyle(context));
        subtitleLayout.setFractionalTextSize(CaptionUtils.getCaptionTextSize(context));
        // Initial caption visibility follows the stored caption setting. tryStartPlayback may
        // override the button's selected state once subtitles load.
        setSubtitleEnabled(CaptionUtils.isCaptionsEnabled(context));
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setListener(ModeChangeListener listener) {
        this.listener = listener;
    }

    public void setSubtitleEnabled(boolean enabled) {
        subtitleLayout.setVisibility(enabled ? VISIBLE : GONE);
        controller.setCaptionButtonSelected(enabled);
    }

    /**
     * Records portraitFullscreen only while in portrait. The layout changes only when fullscreen
     * is enabled and the context is a BaseActivity; otherwise only the flag is updated.
     */
    public void setFullscreenMode(boolean fullscreen) {
        if (isPortrait()) {
            setIsPortraitFullscreen(fullscreen);
        }

        if (fullscreenEnabled && getContext() instanceof BaseActivity) {
            // The new LayoutParams must match the parent's type. Any parent whose params are not
            // FrameLayout.LayoutParams is given LinearLayout.LayoutParams.
            final boolean fl = getLayoutParams() instanceof FrameLayout.LayoutParams;
            if (fullscreen) {
                if (fl) {
                    setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                setBackgroundColor(Color.BLACK);
                // Swallow touches while in fullscreen
                setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ((BaseActivity) getContext()).setActionBarHidden(true);
            } else {
                // 16:9 height for the current screen width
                final int h = (int)(getContext().getResources().getDisplayMetrics().widthPixels / 1.77777777778f);
                // For example, a screen 1080 px wide gives h = (int)(1080 / 1.7778) = 607, so the
                // player is full width and 607 px tall.
                final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                if (fl) {
                    setLayoutParams(new FrameLayout.LayoutParams(lp));
                } else {
                    setLayoutParams(new LinearLayout.LayoutParams(lp));
                }
                ((BaseActivity) getContext()).setActionBarHidden(false);
            }
            // Keeps the fullscreen button's selected state in step with the mode just applied.
            controller.setFullscreenButtonSelected(fullscreen);
        }
    }

    /**
     * Stores the source without loading it. TextUtils.equals treats two nulls as equal, so passing
     * the same URL or null again keeps the saved resume position.
     */
    public void setContentSource(String url, String subtitlesUrl, int startPosition) {
        if (!android.text.TextUtils.equals(url, contentUrl)) {
            savedPosition = 0;
        }
        contentUrl = url;
        subtitleUrl = subtitlesUrl;
        this.startPosition = startPosition;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Captures the playback position before the view state is saved, so the next
        // tryStartPlayback can seek back to it.
        savedPosition = videoView.getCurrentPosition();
        return super.onSaveInstanceState();
    }

    /**
     * Same as playContent with a start position of 0. A saved position for the same URL still
     * wins.
     */
    public void loadContent(String url, String subtitlesUrl) {
        playContent(url, subtitlesUrl, 0);
    }

    /**
     * Resets the readiness flags first, so that a late prepare or subtitle result from the
     * previous content cannot start playback on its own.
     */
    public void playContent(String url, String subtitlesUrl, int startPosition) {
        subtitles = null;
        prepared = false;
        subtitlesDone = false;
        pendingStart = true;
        this.startPosition = startPosition;
        if (!android.text.TextUtils.equals(url, contentUrl)) {
            savedPosition = 0;
        }
        contentUrl = url;
        // With no subtitle URL, subtitle loading counts as done at once, and playback waits only
        // for the video to prepare.
        if (org.apache.commons.lang3.StringUtils.isBlank((CharSequence) subtitlesUrl)) {
            subtitlesDone = true;
        } else {
            // Runs on the parallel executor so the subtitle fetch runs alongside the video prepare
            // rather than queuing behind other tasks.
            AsyncTaskCompat.executeParallel(new SubtitleLoadTask(this, subtitlesUrl));
        }
        setLoadingVisible(true);
        // The controller is reattached on each play because releasePlayer detaches it.
        videoView.setMediaController(controller);
        videoView.setVideoPath(contentUrl);
        // Cleared only after the new path is set, so a completed earlier item cannot block the new
        // one in tryStartPlayback.
        contentCompleted = false;
    }

    public void setVideoViewBackgroundBlack(boolean blackBg) {
        if (blackBg) {
            videoView.setBackgroundColor(Color.BLACK);
        } else {
            videoView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // Starts playback once both the video and the subtitles are ready
    final void tryStartPlayback() {
        if (prepared && subtitlesDone) {
            // Completed content is not restarted, even if prepared and subtitlesDone are both true
            // again.
            if (contentCompleted) {
                return;
            }

            if (playbackCallback != null) {
                playbackCallback.reset();
            }

            // The caption button is shown only when subtitles were parsed. Its selected state
            // comes from the caption preference, which defaults to off.
            controller.setCaptionButtonVisible(subtitles != null);
            if (subtitles != null) {
                boolean sel = SharedPrefs.getDefaultPreferences().getBoolean(getResources().getString(ResourceIds.setting_key_enable_caption), false);
                controller.setCaptionButtonSelected(sel);
            }
            // The fullscreen button appears only in portrait with fullscreen enabled, matching the
            // rule in setIsPortrait.
            controller.setFullscreenButtonVisible(portrait && fullscreenEnabled);
            // A saved position beats the start position. For example, savedPosition 0 and
            // startPosition 5000 seek to 5000, while savedPosition 12000 seeks to 12000 whatever
            // startPosition is.
            if (savedPosition > 0) {
                videoView.seekTo(savedPosition);
            } else if (startPosition > 0) {
                videoView.seekTo(startPosition);
            }
            videoView.start();
        }
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing records the position in savedPosition, so a later playContent of the same URL
     * resumes from there.
     */
    public void togglePlayback() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                savedPosition = videoView.getCurrentPosition();
            } else {
                videoView.start();
            }
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public int getCurrentPosition() {
        if (videoView == null) {
            return 0;
        }
        return videoView.getCurrentPosition();
    }

    /**
     * Seeks are ignored until the content is prepared. An accepted seek also becomes the resume
     * point.
     */
    public void seekTo(int position) {
        if (prepared && videoView != null) {
            videoView.seekTo(position);
            savedPosition = position;
        }
    }

    /**
     * Builds the ad player and the content progress provider. Both read position and duration from
     * the shared videoView, so they report whatever is loaded there at the time.
     */
    public void setupAdPlayer() {
        playingAd = false;

        adPlayer = new VideoAdPlayer() {
            @Override
            public void playAd() {
                playingAd = true;
                videoView.start();
            }

            @Override
            public void loadAd(String url) {
                playingAd = true;
                // Loading an ad replaces the content path in the shared view. Content must be
                // loaded again afterwards, for example through retryContent.
                videoView.setVideoPath(url);
            }

            @Override
            public void stopAd() {
                // Stopping an ad does not clear playingAd. retryContent or setupAdPlayer does
                // that.
                videoView.stopPlayback();
            }

            @Override
            public void pauseAd() {
                videoView.pause();
            }

            @Override
            public void resumeAd() {
                // Resuming is the same as playAd: it sets playingAd and calls start, which
                // VideoView reports as a resume from PAUSED.
                playAd();
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // A duration of 0 or less means no media is ready yet, so the SDK gets the
                // not-ready marker instead of a bogus time.
                if (videoView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoView.getCurrentPosition(),
                        videoView.getDuration());
            }
        };

        contentProgressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                if (videoView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(videoView.getCurrentPosition(),
                        videoView.getDuration());
            }
        };

    }

    /**
     * Each call adds another listener to the VideoView, so calling this twice delivers every event
     * twice.
     */
    public void addPlaybackListener() {
        videoView.addPlaybackListener(new PlayerListener() {
            @Override
            public void onPlay() {
                if (playingAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback cb : adCallbacks) {
                        cb.onPlay();
                    }
                } else {
                    // Removing before posting keeps a single progressUpdater loop running instead
                    // of stacking a new one on each play.
                    removeCallbacks(progressUpdater);
                    post(progressUpdater);
                }
            }

            @Override
            public void onPause() {
                if (playingAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback cb : adCallbacks) {
                        cb.onPause();
                    }
                }
            }

            // VideoView reports onStop when start() is called from the PAUSED state. The player
            // maps this to onResume for ad callbacks and restarts the subtitle loop for content.
            @Override
            public void onStop() {
                if (playingAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback cb : adCallbacks) {
                        cb.onResume();
                    }
                } else {
                    removeCallbacks(progressUpdater);
                    post(progressUpdater);
                }
            }

            // VideoView reports playback errors through onSeek. During an ad, these become onError
            // for each ad callback.
            @Override
            public void onSeek() {
                if (playingAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback cb : adCallbacks) {
                        cb.onError();
                    }
                }
            }

            // The mode listener receives the playingAd value at completion: true means an ad just
            // ended, false means the content ended.
            @Override
            public void onComplete() {
                if (playingAd) {
                    for (VideoAdPlayer.VideoAdPlayerCallback cb : adCallbacks) {
                        cb.onEnded();
                    }
                }
                if (listener != null) {
                    listener.onModeChanged(playingAd);
                }
            }
        });
    }

    /**
     * Detaching the controller here is why playContent sets it again before the next play.
     */
    public void releasePlayer() {
        videoView.stopPlayback();
        videoView.detachMediaController();
    }

    /**
     * Replays the last content only while the player is active, reusing the stored subtitle URL
     * and start position. A null or empty URL only logs a warning.
     */
    public void retryContent() {
        if (contentUrl != null && !contentUrl.isEmpty()) {
            playingAd = false;
            if (active) {
                playContent(contentUrl, subtitleUrl, startPosition);
            }
        } else {
            Log.w("ImaExample", "No content URL specified.");
        }
    }

    // Refreshes the subtitle cues every 100 ms while the player is shown
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (subtitles != null) {
                // Subtitle.getCues expects microseconds, so the millisecond position is scaled by
                // 1000. For example, 2500 ms becomes 2,500,000 µs.
                final long ts = videoView.getCurrentPosition() * 1000L;
                final List<com.google.android.exoplayer.text.Cue> captions = subtitles.getCues(ts);
                subtitleLayout.setCues(captions);
            }
            // The loop stops once the player is no longer shown. onPlay and onStop post it again.
            if (FranklyVideoPlayer.this.isShown()) {
                postDelayed(this, 100);
            }
        }
    };

    public VideoAdPlayer getAdPlayer() {
        return adPlayer;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Updates the fullscreen button's visibility only when fullscreen is enabled.
     */
    public void setIsPortrait(boolean portrait) {
        this.portrait = portrait;
        if (fullscreenEnabled) {
            controller.setFullscreenButtonVisible(portrait);
        }
    }

    public boolean isPortraitFullscreen() {
        return portraitFullscreen;
    }

    public void setIsPortraitFullscreen(boolean portraitFullscreen) {
        this.portraitFullscreen = portraitFullscreen;
    }

    public boolean isActive() {
        return active;
    }

    public void setIsActive(boolean active) {
        this.active = active;
    }

    /**
     * Throws IllegalArgumentException whenever the context is not a BaseActivity, even when
     * disabling. setFullscreenMode relies on BaseActivity to hide the action bar.
     */
    public void setFullscreenButtonEnabled(boolean enabled) {
        if (!(getContext() instanceof BaseActivity)) {
            Log.e("FranklyVideoPlayer", "Tried to enable fullscreen in an activity without fullscreen method");
            throw new IllegalArgumentException();
        }

        fullscreenEnabled = enabled;
    }

    /**
     * Replaces the fullscreen click listener installed by the constructor. Despite the method
     * name, the caption listener is left in place.
     */
    public void setControlsClickListener(OnClickListener listener) {
        controller.setFullscreenClickListener(listener);
    }

    /**
     * Marks the content as finished so tryStartPlayback will not restart it, and drops any pending
     * start.
     */
    public void onContentCompleted() {
        if (pendingStart) {
            pendingStart = false;
        }

        contentCompleted = true;
    }

    public void setPlaybackCallback(PlaybackStub placeholderStub) {
        playbackCallback = placeholderStub;
    }
}
