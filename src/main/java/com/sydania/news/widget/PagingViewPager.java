/*
 * ViewPager for the slideshow. Swiping can be turned off, and when the parent leaves the height
 * unconstrained the pager is measured at a 16:9 height. Each child added schedules a later layout
 * request.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydania.news.support.ScreenUtils;

public class PagingViewPager extends ViewPager {

  final SlideshowView slideshow;
  private boolean pagingEnabled = true;

  private final Runnable requestLayoutTask = new Runnable() {
    @Override
    public void run() {
      requestLayout();
    }
  };

  public PagingViewPager(SlideshowView slideshow, Context context) {
    super(context);
    this.slideshow = slideshow;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // When the parent sets no height limit, an exact height from
    // ScreenUtils.getSixteenByNineHeight is used instead. AT_MOST and EXACTLY specs pass through
    // unchanged.
    heightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
        ? MeasureSpec.makeMeasureSpec(ScreenUtils.getSixteenByNineHeight(), MeasureSpec.EXACTLY)
        : heightMeasureSpec;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    scheduleLayout();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // With paging off, both touch methods return false without calling super, so the pager neither
    // swipes nor intercepts touches meant for its children.
    return pagingEnabled && super.onTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return pagingEnabled && super.onInterceptTouchEvent(ev);
  }

  public void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }

  /**
   * Posting runs requestLayout on a later turn of the message loop, after the current addView has
   * returned; the same Runnable instance is reused for each post.
   */
  private void scheduleLayout() {
    post(requestLayoutTask);
  }
}
