/*
 * Three playback states: stopped, paused and playing.
 */
package com.sydania.news.widget;

enum PlaybackState {
  STOPPED, PAUSED, PLAYING
}
