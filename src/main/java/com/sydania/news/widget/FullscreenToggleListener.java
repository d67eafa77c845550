/*
 * Fullscreen button click: the button's selected flag shows the current mode, so its inverse is
 * sent to the player.
 */
package com.sydania.news.widget;

import android.view.View;

class FullscreenToggleListener implements View.OnClickListener {

  final FranklyVideoPlayer player;

  FullscreenToggleListener(FranklyVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View view) {
    boolean fullscreen = !view.isSelected();
    player.setFullscreenMode(fullscreen);
  }
}
