/*
 * Callbacks for playback events: play, pause, stop, seek and completion.
 */
package com.sydania.news.widget;

public interface PlayerListener {

  void onPlay();

  void onPause();

  void onStop();

  void onSeek();

  void onComplete();
}
