/*
 * Lets a page indicator read the page count, scroll to a page, and register with its scrolling
 * view.
 */
package com.sydania.news.widget;

import android.view.View;

interface PageIndicatorCallback {
    int getPageCount();
    void scrollToPosition(int page);
    void attach();
    void detach();
    View getView();
}
