/*
 * Holds one reset method whose body is empty, so calling it has no effect.
 */
package com.sydania.news.widget;

public class PlaybackStub {

  public void reset() {
    ;
  }

}
