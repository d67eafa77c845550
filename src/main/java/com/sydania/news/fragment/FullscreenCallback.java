/*
 * Playback callback whose reset passes false to the controller's setExitButtonVisible; every other
 * callback keeps the PlaybackStub behaviour.
 */
package com.sydania.news.fragment;

import com.sydania.news.widget.PlaybackStub;

class FullscreenCallback extends PlaybackStub {
    final FullscreenController controller;

    FullscreenCallback(FullscreenController controller) {
        this.controller = controller;
    }

    @Override
    public void reset() {
        controller.setExitButtonVisible(false);
    }
}
