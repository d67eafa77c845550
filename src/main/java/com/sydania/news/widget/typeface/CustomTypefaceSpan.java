/*
 * Text span that sets one typeface on the paint for both measuring and drawing, so line widths
 * match the font that is rendered.
 */
package com.sydania.news.widget.typeface;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint p) {
        p.setTypeface(typeface);
    }
}
