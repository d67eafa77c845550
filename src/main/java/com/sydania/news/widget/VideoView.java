/*
 * Extends the platform VideoView to track a STOPPED, PAUSED or PLAYING state and to notify the
 * registered PlayerListeners of play, resume, pause, completion and error. The state decides which
 * event start() sends. A single internal prepared listener records readiness and then calls the
 * one set by the caller. Before the media is prepared, the height is capped at 16:9 of the width.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends android.widget.VideoView {
    /**
     * Decides which event start() sends. Completion, errors and stopPlayback reset it to STOPPED;
     * pause and saving state during playback set it to PAUSED.
     */
    PlaybackState state;
    MediaPlayer.OnPreparedListener userPreparedListener;
    boolean prepared = false;
    private MediaController mediaController;
    /**
     * Installed once on the superclass. It sets prepared, which lifts the height cap in onMeasure,
     * then forwards to the listener stored by setOnPreparedListener.
     */
    private final MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            if (userPreparedListener != null) {
                userPreparedListener.onPrepared(mp);
            }
        }
    };
    final List<PlayerListener> playbackListeners = new ArrayList<>(1);

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        // Uses the application context rather than the given context.
        super(context.getApplicationContext(), attrs, defStyle);
        initListeners();
        // Calls the superclass setter directly, because the override below only stores the
        // caller's listener.
        super.setOnPreparedListener(internalPreparedListener);
    }

    public void initListeners() {
        state = PlaybackState.STOPPED;
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the MediaPlayer to idle and rebinds it to this view's surface. The state
                // becomes STOPPED, so the next start() reports onPlay.
                mp.reset();
                mp.setDisplay(getHolder());
                state = PlaybackState.STOPPED;
                for (PlayerListener listener : playbackListeners) {
                    listener.onComplete();
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors leave the state STOPPED and are reported through onSeek. Returning true
                // marks the error as handled, so MediaPlayer does not also call the completion
                // listener.
                state = PlaybackState.STOPPED;
                for (PlayerListener listener : playbackListeners) {
                    listener.onSeek();
                }
                return true;
            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saving state while playing is reported as a pause, and the state becomes PAUSED, so a
        // later start() reports onStop.
        if (state == PlaybackState.PLAYING) {
            for (PlayerListener listener : playbackListeners) {
                listener.onPause();
            }
            state = PlaybackState.PAUSED;
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void start() {
        super.start();
        // STOPPED sends onPlay and PAUSED sends onStop. A start() while already PLAYING notifies
        // no one.
        switch (state) {
            case STOPPED:
                for (PlayerListener listener : playbackListeners) {
                    listener.onPlay();
                }
                break;
            case PAUSED:
                for (PlayerListener listener : playbackListeners) {
                    listener.onStop();
                }
                break;
        }
        state = PlaybackState.PLAYING;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Stopping notifies no listener. It only makes the next start() count as a fresh play.
        state = PlaybackState.STOPPED;
    }

    @Override
    public void pause() {
        super.pause();
        state = PlaybackState.PAUSED;
        for (PlayerListener listener : playbackListeners) {
            listener.onPause();
        }
    }

    public void addPlaybackListener(PlayerListener listener) {
        playbackListeners.add(listener);
    }

    @Override
    public void setMediaController(MediaController controller) {
        mediaController = controller;
        super.setMediaController(controller);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Only stores the listener. The internal listener set in the constructor calls it after
        // setting prepared.
        userPreparedListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until prepared, cap the height at 16:9 of the width
        heightMeasureSpec = prepared ? heightMeasureSpec :
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 1.77777777778f), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void detachMediaController() {
        // Passes null to the superclass only. The mediaController field keeps its earlier value.
        super.setMediaController(null);
    }
}
