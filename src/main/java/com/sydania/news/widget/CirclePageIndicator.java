/*
 * Draws one outlined dot per page, plus a filled dot that can sit between two dots while
 * scrolling. The page count comes from a callback attached for either a ViewPager or a
 * RecyclerView, and attaching a new one detaches the old. Scroll reports set currentPage and
 * pageOffset, and onDraw places the filled dot that many dot pitches from the first dot.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.app.resources.Dimen;

/**
 * A row of dots, one per page of a ViewPager or a paging RecyclerView; the filled dot follows the
 * scroll.
 */
public class CirclePageIndicator extends View {
    private PageIndicatorCallback callback;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(Dimen.frn_default_circle_page_indicator_radius);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(Dimen.frn_default_circle_page_indicator_stroke_width));
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        attach(new PageIndicatorListener(this, pager));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        attach(new RecyclerPageListener(this, recyclerView));
    }

    /**
     * Detaching the previous callback first leaves a single source driving the dots. invalidate
     * redraws at once with the new page count.
     */
    private void attach(PageIndicatorCallback newCallback) {
        if (callback != null) {
            callback.detach();
        }
        callback = newCallback;
        callback.attach();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (callback != null) {
            callback.scrollToPosition(item);
        }
        // Resetting the offset puts the filled dot exactly on the chosen page, even if it was
        // drawn mid-scroll.
        currentPage = item;
        pageOffset = 0;
        invalidate();
    }

    /**
     * From a pager: the page at the left edge and how far (0..1) it has moved out.
     */
    public void updatePageOffset(int position, float offset) {
        currentPage = position;
        pageOffset = offset;
        invalidate();
    }

    /**
     * From a recycler: the page at the centre and its offset from the centre (-0.5..0.5).
     */
    public void onPageScrolled(int position, float offset) {
        // A negative position is ignored, so the last drawn state stays in place.
        if (position < 0) {
            return;
        }
        currentPage = position;
        pageOffset = offset;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = callback == null ? 0 : callback.getPageCount();
        // Each dot is 2*radius wide with a radius-wide gap, so radius 4 and 3 pages need 24 + 8 =
        // 32 plus padding and 1. With no pages the gap term is -radius, hence the clamp at zero.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = callback == null ? 0 : callback.getPageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are one dot plus one gap apart. left is the first centre of a row centred in
        // the view: width 100, radius 4 and 3 pages give row 32, left = (100-32)/2 + 4 = 38, and
        // centres 38, 50, 62.
        float spacing = 3 * radius;
        float left = (getWidth() - (count * 2 * radius + (count - 1) * radius)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, y, radius, strokePaint);
        }
        canvas.drawCircle(left + (currentPage + pageOffset) * spacing, y, radius, fillPaint);
    }
}
