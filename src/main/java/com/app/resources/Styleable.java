package com.app.resources;

/**
 * Styleable attribute sets. Attribute ids are handed out by aapt, so the arrays and indexes are
 * taken from the R class that it writes for res/values/main_attrs.xml.
 */
public final class Styleable {
    public static final int[] CustomTextView = com.sydania.news.R.styleable.CustomTextView;
    public static final int CustomTextView_brandCustomizationFont =
            com.sydania.news.R.styleable.CustomTextView_brandCustomizationFont;
    public static final int CustomTextView_typeface = com.sydania.news.R.styleable.CustomTextView_typeface;
}
