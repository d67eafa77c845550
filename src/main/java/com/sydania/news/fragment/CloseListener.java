/*
 * Callback run by FullscreenController once it has closed the video player.
 */
package com.sydania.news.fragment;

interface CloseListener {
    void onClose();
}
