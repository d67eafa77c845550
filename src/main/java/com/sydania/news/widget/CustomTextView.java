package com.sydania.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydania.news.widget.typeface.TypefaceHelper;

/**
 * A text view in the app's fonts: the typeface attribute picks one of the four bundled faces, and
 * brandCustomizationFont the manifest's heading or body font.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.applyCustomFont(this, context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceHelper.applyCustomFont(this, context, attrs);
    }
}
