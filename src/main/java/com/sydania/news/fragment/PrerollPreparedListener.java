/*
 * Logs an analytics event each time the player finishes preparing media.
 */
package com.sydania.news.fragment;

import android.media.MediaPlayer;

import com.sydania.news.analytics.Analytics;

class PrerollPreparedListener implements MediaPlayer.OnPreparedListener {
    final FullscreenController controller;
    final String sectionName;
    boolean prerollPlayed;

    PrerollPreparedListener(FullscreenController controller, String sectionId) {
        this.controller = controller;
        this.sectionName = sectionId;
        prerollPlayed = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The first preparation while ads are enabled counts as the pre-roll ad view; every later
        // one, and any while ads are disabled, is logged as a video view. The flag belongs to this
        // listener instance.
        if (!prerollPlayed && controller.adapter.adsEnabled) {
            Analytics.logViewAd("pre_roll_video_ad", "dfp",
                    controller.adapter.adUnitId);

            prerollPlayed = true;
        } else {
            Analytics.logViewVideo("story", sectionName,
                    Analytics.displayNameOrUnknown(controller.video), controller.video.getTitle());
        }
    }
}
