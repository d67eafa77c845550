/*
 * Loads font assets and applies them to TextViews, text spans and menu titles. Each loaded
 * Typeface is kept in a static cache, so an asset is read only once. applyCustomFont picks a brand
 * font name from the app manifest or a numeric font from the view's attributes. Named fonts are
 * cached by name, and numeric fonts are cached by index 0 to 3.
 */
package com.sydania.news.widget.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.resources.Styleable;
import com.sydania.news.App;
import com.sydania.news.model.manifest.ThemeStyle;

import java.util.HashMap;

public class TypefaceHelper {
    private static final String TAG = TypefaceHelper.class.getSimpleName();
    /**
     * Indexed by typefaceValue 0 to 3, matching the cases in loadTypeface; a null slot means the
     * font is not loaded yet.
     */
    private static final Typeface[] typefaces = new Typeface[4];
    /**
     * Keyed by font name. An unknown name is stored with the fallback font under its own key, so
     * its error is logged once per name.
     */
    private static final HashMap<String, Typeface> namedTypefaces = new HashMap<>();

    public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs) {
        // Used when attrs is null or neither attribute is set: value 0, which is Averta Light.
        Typeface typeface = getTypeface(0);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleable.CustomTextView);

            if (array.hasValue(Styleable.CustomTextView_brandCustomizationFont)) {
                int fontType = array.getInt(Styleable.CustomTextView_brandCustomizationFont, 1);

                ThemeStyle style = ((App)context.getApplicationContext()).getManifest().getBrandCustomization();

                // With no brand customization, the default typeface chosen above stays.
                if (style != null) {
                    String fontName;
                    // 0 selects the heading font; any other value selects the body font.
                    if (fontType == 0) {
                        fontName = style.getHeadingFont();
                    } else {
                        fontName = style.getBodyFont();
                    }

                    typeface = getNamedTypeface(fontName);
                }

            } else if (array.hasValue(Styleable.CustomTextView_typeface)) {
                int typefaceValue = array.getInt(Styleable.CustomTextView_typeface, 0);
                typeface = getTypeface(typefaceValue);
            }
            // The TypedArray must not be used after it is recycled, so every read happens before
            // this line.
            array.recycle();
        }
        // The flag is ORed into the existing paint flags rather than replacing them.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        textView.setTypeface(typeface);
    }

    private static Typeface getNamedTypeface(String typefaceName) {
        Typeface t = namedTypefaces.get(typefaceName);

        // On a cache miss, the font is loaded and stored, so later calls with the same name return
        // the same Typeface.
        if (t == null) {
            t = loadNamedTypeface(typefaceName);
            namedTypefaces.put(typefaceName, t);
        }

        return t;
    }

    private static Typeface loadNamedTypeface(String typefaceName) {
        String path;

        switch (typefaceName) {
            case "Merriweather-Bold":
                path = "fonts/Merriweather-Bold.ttf";
                break;
            case "Merriweather-BoldItalic":
                path = "fonts/Merriweather-BoldItalic.ttf";
                break;
            case "Merriweather-Italic":
                path = "fonts/Merriweather-Italic.ttf";
                break;
            case "Merriweather-Light":
                path = "fonts/Merriweather-Light.ttf";
                break;
            case "Merriweather-LightItalic":
                path = "fonts/Merriweather-LightItalic.ttf";
                break;
            case "Merriweather-Regular":
                path = "fonts/Merriweather-Regular.ttf";
                break;
            case "Merriweather-HeavyItalic":
                path = "fonts/Merriweather-HeavyItalic.ttf";
                break;
            case "Averta-Bold":
                path = "fonts/Averta-Bold.otf";
                break;
            case "Averta-BoldItalic":
                path = "fonts/Averta-BoldItalic.otf";
                break;
            case "Averta-Light":
                path = "fonts/Averta-Light.otf";
                break;
            case "Averta-LightItalic":
                path = "fonts/Averta-LightItalic.otf";
                break;
            case "Averta-Regular":
                path = "fonts/Averta-Regular.otf";
                break;
            case "Averta-RegularItalic":
                path = "fonts/Averta-RegularItalic.otf";
                break;
            // An unrecognised name falls back to Averta Regular and logs an error instead of
            // throwing, unlike loadTypeface.
            default:
                path = "fonts/Averta-Regular.otf";
                Log.e(TAG, "Unknown 'typefaceValue' attribute value " + typefaceName);
        }

        // App.getAppContext() supplies the asset manager, so no Context from the caller is needed.
        return Typeface.createFromAsset(App.getAppContext().getAssets(), path);
    }

    public static Typeface getTypeface(int typefaceValue) {
        // A typefaceValue outside 0 to 3 throws ArrayIndexOutOfBoundsException here, before
        // loadTypeface's IllegalArgumentException can be reached.
        Typeface t = typefaces[typefaceValue];

        if (t == null) {
            t = loadTypeface(typefaceValue);
            typefaces[typefaceValue] = t;
        }

        return t;
    }

    private static Typeface loadTypeface(int typefaceValue) throws IllegalArgumentException {
        String path;
        switch (typefaceValue) {
            case 0:
                path = "fonts/Averta-Light.otf";
                break;
            case 1:
                path = "fonts/Averta-Regular.otf";
                break;
            case 2:
                path = "fonts/Averta-Bold.otf";
                break;
            case 3:
                path = "fonts/Merriweather-Bold.ttf";
                break;
            default:
                throw new IllegalArgumentException("Unknown 'typefaceValue' attribute value " + typefaceValue);
        }

        return Typeface.createFromAsset(App.getAppContext().getAssets(), path);
    }

    public static CharSequence applyTypeface(
            CharSequence title, Typeface typeface) {
        SpannableString s = new SpannableString(title);
        // The span covers the whole title. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the
        // start takes the font, but text appended at the end does not.
        s.setSpan(new CustomTypefaceSpan(typeface), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static void setMenuTypeface(Menu menu, int typefaceValue,
                                       boolean caps, boolean includeItems) {
        setMenuTypeface(menu, getTypeface(typefaceValue), caps, includeItems);
    }

    public static void setMenuTypeface(Menu menu, Typeface typeface,
                                       boolean caps, boolean includeItems) {
        // A menu that is itself a MenuItem has its own title styled. includeItems then styles each
        // direct child item, without descending into submenus.
        if (menu instanceof MenuItem) {
            setMenuItemTypeface((MenuItem) menu, typeface, caps);
        }
        if (includeItems) {
            for (int i = 0; i < menu.size(); i++) {
                setMenuItemTypeface(menu.getItem(i), typeface, caps);
            }
        }
    }

    public static void setMenuItemTypeface(MenuItem item, Typeface typeface,
                                           boolean caps) {
        CharSequence title = item.getTitle();
        // Upper-casing uses the default locale, and toString() turns the title into a plain
        // String, dropping any existing spans before the typeface span is applied.
        title = caps ? title.toString().toUpperCase() : title;
        item.setTitle(applyTypeface(title, typeface));
    }
}
