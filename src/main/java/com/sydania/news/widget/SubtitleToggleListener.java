/*
 * Caption button click: turns the button's selected flag into the opposite setting, applies it to
 * the player and passes it to CaptionUtils along with the view's context.
 */
package com.sydania.news.widget;

import android.view.View;

import com.sydania.news.support.CaptionUtils;

class SubtitleToggleListener implements View.OnClickListener {

  final FranklyVideoPlayer player;

  SubtitleToggleListener(FranklyVideoPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View view) {
    boolean enabled = !view.isSelected();
    player.setSubtitleEnabled(enabled);
    CaptionUtils.setCaptionsEnabled(view.getContext(), enabled);
  }
}
