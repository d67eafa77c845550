/*
 * Runs when the MediaPlayer is prepared. It hides the loading indicator and the black background
 * and marks the player prepared. If a start was requested earlier, it starts playback and clears
 * that request. It then passes the event to any external prepared listener the player holds.
 */
package com.sydania.news.widget;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

  final FranklyVideoPlayer player;

  PreparedListener(FranklyVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    player.setLoadingVisible(false);
    player.setVideoViewBackgroundBlack(false);
    player.prepared = true;
    if (player.pendingStart) {
      player.tryStartPlayback();
      player.pendingStart = false;
    }
    if (player.preparedListener != null) {
      player.preparedListener.onPrepared(mp);
    }
  }
}
