/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3, not served by a
 * registry; an ad service): where ads would show: the ad player and its view group.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
    void setPlayer(VideoAdPlayer player);

    void setAdContainer(ViewGroup container);
}
