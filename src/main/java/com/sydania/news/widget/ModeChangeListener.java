package com.sydania.news.widget;

public interface ModeChangeListener {

  /**
   * fullscreen is the new mode: true when entering, false when leaving.
   */
  void onModeChanged(boolean fullscreen);

  /**
   * A skipped preroll never completes, so this marks it as done instead.
   */
  void setAdSkipped(boolean skipped);
}
