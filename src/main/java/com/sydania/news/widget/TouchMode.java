/*
 * Gesture states that the zoom listeners check before acting on input: idle, drag, pinch, fling
 * and animated zoom.
 */
package com.sydania.news.widget;

enum TouchMode {
  NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM;
}
