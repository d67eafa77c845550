/*
 * Logs an analytics event each time the media player is prepared while the start position is zero.
 * The first such preparation with ads enabled logs a pre-roll ad view; every other one logs a
 * video view.
 */
package com.sydania.news.activity;

import android.media.MediaPlayer;

import com.sydania.news.analytics.Analytics;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final FranklyVideoActivity activity;
    /**
     * Set after the first ad view, so later preparations from zero log the video instead.
     */
    boolean preRollShown;

    VideoPreparedListener(FranklyVideoActivity activity) {
        this.activity = activity;
        preRollShown = false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (activity.startPosition == 0) {
            String sectionName = activity.section != null ? activity.section.getName() : "unknown";
            if (!preRollShown && activity.adEnabled) {
                Analytics.logViewAd("pre_roll_video_ad", "dfp", activity.adUnitId);
                preRollShown = true;
            } else {
                Analytics.logViewVideo("video", sectionName, activity.trackId, activity.videoTitle);
            }
        }
    }
}
