package com.sydania.news.widget;

public interface ModeChangeListener {

  /**
   * fullscreen is the new mode: true when entering, false when leaving.
   */
  void onModeChanged(boolean fullscreen);
}
