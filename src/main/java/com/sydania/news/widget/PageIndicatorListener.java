/*
 * Connects a CirclePageIndicator to a ViewPager. After attach registers this object with the
 * pager, scroll offsets and scroll-state changes pass to the indicator. The indicator calls back
 * through getPageCount and scrollToPosition to read the page count and jump to a page. detach
 * unregisters the listener, and each attach should be paired with one detach.
 */
package com.sydania.news.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;

class PageIndicatorListener extends SimpleOnPageChangeListener implements PageIndicatorCallback {

  final CirclePageIndicator indicator;
  private final ViewPager pager;

  PageIndicatorListener(CirclePageIndicator indicator, final ViewPager pager) {
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  public View getView() {
    return pager;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    indicator.updatePageOffset(position, positionOffset);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    indicator.onPageScrollStateChanged(state);
  }

  @Override
  public int getPageCount() {
    // Needs an adapter set on the pager, because getAdapter returns null otherwise.
    return pager.getAdapter().getCount();
  }

  @Override
  public void scrollToPosition(int position) {
    pager.setCurrentItem(position);
  }

  @Override
  public void attach() {
    pager.addOnPageChangeListener(this);
  }

  @Override
  public void detach() {
    pager.removeOnPageChangeListener(this);
  }
}
